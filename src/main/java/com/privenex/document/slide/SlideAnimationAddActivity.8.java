package com.privenex.document.slide;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;

/**
 * Screen for choosing the options of a slide animation. The current animation's settings are held
 * in the public type fields below. selectAnimationOption maps them back onto selected option
 * buttons for the layout in animationLayouts[0].
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, 
																		RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, 
																		EvListener.EngineDrawListener, EvListener.PptEditorListener,
																		EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {

	public ImageButton btnPrimary = null;
	public ImageButton bottomButton = null;
	public ImageButton btnTertiary = null;
	public ImageButton btnQuaternary = null;
	/**
	 * Set by selectAnimationOption to the button it picks from animationOptionButtons. It keeps
	 * its previous value when no setting matches.
	 */
	public ImageButton firstOptionButton = null;
	/**
	 * Set by selectAnimationOption to the button it picks from shapeOptionButtons. That second row
	 * of options is used by the circle, rotate and scale layouts. It keeps its previous value when
	 * nothing matches.
	 */
	public ImageButton lastSelectedOptionButton = null;
	/**
	 * There is one slot per entry of optionButtonIds. Any index used on this array must stay below
	 * that length, or Java throws ArrayIndexOutOfBoundsException.
	 */
	public ImageButton[] animationOptionButtons = new ImageButton[SlideAnimationAddActivity.optionButtonIds.length];
	/**
	 * There is one slot per entry of shapeButtonIds, and the same index bound applies.
	 */
	public ImageButton[] shapeOptionButtons = new ImageButton[SlideAnimationAddActivity.shapeButtonIds.length];
	/**
	 * Only slot 0 is read here. It is compared by reference against the layout fields below, so it
	 * must hold one of those same instances rather than an equal copy.
	 */
	public LinearLayout[] animationLayouts = new LinearLayout[2];
	public TextView directionText = null;
	public TextView delayLabel = null;

	public LinearLayout flyEightLayout = null;
	public LinearLayout floatUpLayout = null;
	public LinearLayout flyFourLayout = null;
	public LinearLayout horizontalInLayout = null;
	public LinearLayout circleLayout = null;
	public LinearLayout layoutWheel = null;
	public LinearLayout horizontalLayout = null;
	public LinearLayout layoutZoom = null;
	public LinearLayout layoutRotate = null;
	public LinearLayout layoutScale = null;
	public LinearLayout transparentLayout = null;

	/**
	 * Every type starts at NONE, and NONE matches no branch in selectAnimationOption. No button is
	 * selected until real settings are copied into these fields.
	 */
	public SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	public SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	public ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	public ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	/**
	 * Read instead of shapeType when USE_ANIMATION_COMPONENT is on.
	 */
	public ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Read instead of directionType, spokesType and vanishingPointType when
	 * USE_ANIMATION_COMPONENT is on. The same field serves the fly, float, split, circle, wheel,
	 * random bar and zoom layouts.
	 */
	public ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	/**
	 * Chooses the captions in updateOptionLabels. Values 2, 8 and 9 show two labels. Every other
	 * value shows only directionText.
	 */
	public int animationCategoryIndex = 0;
	public ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	public ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	/**
	 * Vertical counterpart of scaleType. layoutScale matches on the pair of the two, not on either
	 * one alone.
	 */
	public ANIMATION_SCALE_TYPE scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	public ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

	// Shows the option captions that fit the current animation category
	public final void updateOptionLabels() {	int cat;
		// Both labels are hidden first. Without this, a label shown for an earlier category would
		// stay visible after switching to a category that uses fewer labels.
		this.directionText.setVisibility(View.GONE);
		this.delayLabel.setVisibility(View.GONE);
		cat = this.animationCategoryIndex;
		// Only these three categories show delayLabel, and its caption depends on which one is
		// active. All three use the direction caption for directionText.
		if (cat == 2 || cat == 8 || cat == 9) {
			this.directionText.setVisibility(View.VISIBLE);
			this.delayLabel.setVisibility(View.VISIBLE);
			if (cat == 2) {
				this.directionText.setText(AppResources.string.dm_sort_direction);
				this.delayLabel.setText(AppResources.string.slide_ani_ico_entrance_07);
			} else if (cat == 8) {
				this.directionText.setText(AppResources.string.dm_sort_direction);
				this.delayLabel.setText(AppResources.string.slide_ani_option_amount);
			} else if (cat == 9) {
				this.directionText.setText(AppResources.string.dm_sort_direction);
				this.delayLabel.setText(AppResources.string.dm_size);
			}
		} else if (cat == 5 || cat == 6) {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(AppResources.string.slide_ani_option_sequence);
		} else if (cat == 7) {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(AppResources.string.slide_ani_option_amount);
		} else {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(AppResources.string.dm_sort_direction);
		}
	}

	// Marks the option buttons that match the current animation settings as selected
	public final void selectAnimationOption() {
		// Buttons are only ever set to selected here. Nothing in this method clears a selection
		// made earlier. The flag decides which fields are read. With the component flag on, the
		// layouts read extPresetSubType and extPresetIdType. With it off, they read directionType,
		// shapeType, spokesType and vanishingPointType. Rotate, scale and transparent read the
		// same fields in both branches.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
			LinearLayout layout = animationLayouts[0];
			if (layout == flyEightLayout) {
				// Each of the eight buttons covers an entering direction and its matching exit.
				// For example, FROM_BOTTOM and TO_TOP both select button 01, and FROM_LEFT pairs
				// with RIGHT for button 03.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_06);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.LEFT)				{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_07);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_08);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == floatUpLayout) {
				// Values other than FLOAT_UP and FLOAT_DOWN leave this layout with nothing
				// selected.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_2_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_2_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == flyFourLayout) {
				// Only FROM_ values are matched in the four-way layout. A TO_ value that the
				// eight-way layout accepts selects nothing here.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}  else if (layout == horizontalInLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == circleLayout) {
				// IN and OUT pick the button in the first row. The shape checked below picks the
				// button in the second row.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_shape_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_shape_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}

				 // This is a plain if rather than else-if, because the shape row is independent of
				 // the in/out row. Both rows can end up with a selection, or either one can stay
				 // empty.
				 if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_03);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_04);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_05);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_06);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutWheel) {
				// Buttons are numbered by position, not by spoke count. SPOKES_8 selects wheel_05,
				// the fifth button.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == horizontalLayout) {
				// Values other than HORIZONTAL and VERTICAL leave this layout with nothing
				// selected.
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_randombar_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_randombar_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutZoom) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_zoom_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_zoom_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutRotate) {
				// Two rows combine here. Direction picks rotate_01 (clockwise) or rotate_02
				// (counterclockwise). The amount picks shape button rotate_03 to rotate_06 for 90,
				// 180, 360 and 720. For example, COUNTERCLOCKWISE_360 selects rotate_02 and
				// rotate_05.
				if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutScale) {
				// The first row gives the axis. scale_01 means only X changes (Y is NORMAL),
				// scale_02 means only Y changes (X is NORMAL), and scale_03 means both change by
				// the same size. The second row gives the size: SNIPPETY, SMALL, LARGE and HUGE
				// select scale_04 to scale_07. For example, X NORMAL with Y LARGE selects scale_02
				// and scale_06. Mixed sizes such as X SMALL with Y LARGE, or NORMAL on both axes,
				// match no branch and leave both rows unselected.
				if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == transparentLayout) {
				// QUARTER, HALF, THREE_QUARTER and FULL map in order to opacity_01 to opacity_04.
				if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}
		} else {
			// Same layout tests as the component branch, but direction, shape, spokes and zoom
			// read their own typed fields instead of the preset fields.
			LinearLayout layout = animationLayouts[0];
			if (layout == flyEightLayout) {
				// Same pairing of entering and exit directions as in the component branch, read
				// from directionType.
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOP)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT || this.directionType == ANIMATION_DIRECTION_TYPE.RIGHT)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOM)		{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_06);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.LEFT)				{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_07);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPLEFT)	{
					int index = optionIndexOf(AppResources.id.ico_ani_option_8_fly_08);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == floatUpLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_UP) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_2_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_DOWN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_2_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == flyFourLayout) {
				// As in the component branch, only FROM_ values are matched for the four-way
				// layout.
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_4_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}  else if (layout == horizontalInLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_split_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == circleLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.IN) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_shape_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.OUT) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_shape_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}

				 // Same independent shape row as in the component branch, driven by shapeType
				 // instead of extPresetIdType.
				 if (this.shapeType == ANIMATION_SHAPE_TYPE.CIRCLE) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_03);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.BOX) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_04);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.DIAMOND) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_05);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.PLUS) {
					int index = shapeIndexOf(AppResources.id.ico_ani_option_shape_06);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutWheel) {
				// Read from spokesType instead of extPresetSubType. SPOKES_8 still maps to
				// wheel_05.
				if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_1) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_2) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_3) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_4) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_8) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_wheel_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == horizontalLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_randombar_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_randombar_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutZoom) {
				// Read from vanishingPointType instead of extPresetSubType.
				if (this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_zoom_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_zoom_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutRotate) {
				// Identical to the component branch and reads the same rotateType field. A change
				// to the rotate mapping has to be made in both places.
				if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutScale) {
				// Identical to the component branch and reads the same scaleType and scaleYType
				// fields. A change to the scale mapping has to be made in both places.
				if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(AppResources.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == transparentLayout) {
				// Identical to the component branch and reads the same transparentType field.
				if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL) {
					int index = optionIndexOf(AppResources.id.ico_ani_option_opacity_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}
		}
	}

}
