package com.privenex.document.slide;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.office.evengine.EvEditConstants.EV_SLIDESHOW_PLAY_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.polarisoffice6.AppResources;

/**
 * Screen for choosing a slide animation preset and its options. It also receives action-bar,
 * radio-group, engine-draw and editor callbacks.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EV_ACTIONBAR_EVENT, OnCheckedChangeListener,
                                               BaseActivityEventType, EngineDrawListener, PptEditorListener, EV_SLIDESHOW_PLAY_TYPE,
                                               ActionItemListener
{
	public ImageButton btnPrimary = null;
	public ImageButton bottomButton = null;
	public ImageButton animationButton2 = null;
	public ImageButton emphasisFontColorButton = null;
	public ImageButton colorButton = null;
	public ImageButton emphasisWavesButton = null;
	public ImageButton exit01Button = null;
	public ImageButton effectButtonM = null;
	public ImageButton exit06Button = null;
	public ImageButton extraButton = null;
	public ImageButton btnQuaternary = null;
	public ImageButton exit10Button = null;
	public ImageButton firstOptionButton = null;
	/**
	 * Both are set by selectPreset: the first option of the chosen preset and, for presets with a
	 * second row, its selected shape button.
	 */
	public ImageButton lastSelectedOptionButton = null;

	/**
	 * These sizes follow the static id arrays, so adding an id there adds a slot here.
	 */
	public ImageButton[] animationOptionButtons = new ImageButton[SlideAnimationAddActivity.optionButtonIds.length];
	public ImageButton[] shapeOptionButtons = new ImageButton[SlideAnimationAddActivity.shapeButtonIds.length];
	/**
	 * selectPreset only ever fills slot 0. Slot 1 is cleared along with it by clearLayoutArray.
	 */
	public LinearLayout[] animationLayouts = new LinearLayout[2];

	public LinearLayout directionLayout = null;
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
	public LinearLayout colorLayout = null;

	public SlideAnimationAddColorPalette colorPalette = null;

	/**
	 * These four stay NONE until a preset is picked. Which pair changes depends on the component
	 * flag in selectPreset.
	 */
	public ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	public ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;
	public ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	/**
	 * Set by selectPreset: 0 for rotate and scale, 1 for the directional presets, 2 for shapes, 3
	 * for wheel, 4 for zoom, 5 for color and 7 for transparency.
	 */
	public int animationCategoryIndex = 0;
	/**
	 * Holds the palette color after a color preset is picked, and 0 before then.
	 */
	public int color = 0;
	public boolean isPlaying;

	// Shows the option layout of the chosen animation preset and selects its option buttons.
	public final void selectPreset(int presetButtonId, boolean isAnimated) {
		// Both ids stay 0 when the matched preset gives no icon. The four color presets set no
		// optionIconId, and only the shapes, rotate and scale presets set shapeIconId.
		int optionIconId = 0;
		int shapeIconId = 0;

		// The layout from the previous pick is hidden and the array cleared before a new layout is
		// stored in slot 0. Without this, two option panels could stay visible at once.
		if (animationLayouts != null) {
			setOptionVisible(false);
			clearLayoutArray();
		}

		// The direction row is shown by default. The color presets hide it again in their branch,
		// so this line must run before the chain below.
		directionLayout.setVisibility(View.VISIBLE);

		// The flag picks which set of fields a preset writes: the component path sets
		// extPresetClassType and extPresetIdType, the other path sets presetType and
		// animationType. Neither path touches the other pair, so those keep whatever values they
		// held before.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
			// Each exit preset reuses the layout, option icon and category of the matching
			// entrance preset and differs only in class and id. Rotate and scale use category 0.
			if (presetButtonId == AppResources.id.ico_ani_entrance_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				optionIconId = AppResources.id.ico_ani_option_8_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				optionIconId = AppResources.id.ico_ani_option_2_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				optionIconId = AppResources.id.ico_ani_option_split_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				optionIconId = AppResources.id.ico_ani_option_4_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				optionIconId = AppResources.id.ico_ani_option_shape_01;
				shapeIconId = AppResources.id.ico_ani_option_shape_03;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 2;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				optionIconId = AppResources.id.ico_ani_option_wheel_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				animationCategoryIndex = 3;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				optionIconId = AppResources.id.ico_ani_option_randombar_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				optionIconId = AppResources.id.ico_ani_option_zoom_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				animationCategoryIndex = 4;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_02) {
				// Color presets show only the color row, so directionLayout is hidden again and no
				// option icon is chosen.
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_04) {
				layoutRotate.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutRotate;
				optionIconId = AppResources.id.ico_ani_option_rotate_01;
				shapeIconId = AppResources.id.ico_ani_option_rotate_03;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
				animationCategoryIndex = 0;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_05) {
				layoutScale.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutScale;
				optionIconId = AppResources.id.ico_ani_option_scale_01;
				shapeIconId = AppResources.id.ico_ani_option_scale_04;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
				animationCategoryIndex = 0;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_09) {
				transparentLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = transparentLayout;
				optionIconId = AppResources.id.ico_ani_option_opacity_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
				animationCategoryIndex = 7;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_10) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_12) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_13) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
				optionIconId = AppResources.id.ico_ani_option_8_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
				optionIconId = AppResources.id.ico_ani_option_2_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				optionIconId = AppResources.id.ico_ani_option_split_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				optionIconId = AppResources.id.ico_ani_option_4_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				optionIconId = AppResources.id.ico_ani_option_shape_01;
				shapeIconId = AppResources.id.ico_ani_option_shape_03;
				animationCategoryIndex = 2;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				optionIconId = AppResources.id.ico_ani_option_wheel_01;
				animationCategoryIndex = 3;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				optionIconId = AppResources.id.ico_ani_option_randombar_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				optionIconId = AppResources.id.ico_ani_option_zoom_01;
				animationCategoryIndex = 4;
			}
		} else {
			if (presetButtonId == AppResources.id.ico_ani_entrance_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				optionIconId = AppResources.id.ico_ani_option_8_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.FLY_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				optionIconId = AppResources.id.ico_ani_option_2_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.FLOAT_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				optionIconId = AppResources.id.ico_ani_option_split_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.BREAKS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				optionIconId = AppResources.id.ico_ani_option_4_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.WIPE;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				optionIconId = AppResources.id.ico_ani_option_shape_01;
				shapeIconId = AppResources.id.ico_ani_option_shape_03;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.SHAPES;
				animationCategoryIndex = 2;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				optionIconId = AppResources.id.ico_ani_option_wheel_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.WHEEL;
				animationCategoryIndex = 3;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				optionIconId = AppResources.id.ico_ani_option_randombar_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.RANDOM_BARS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_entrance_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				optionIconId = AppResources.id.ico_ani_option_zoom_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.ZOOM;
				animationCategoryIndex = 4;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_02) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.COLOR_PULSE;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_04) {
				layoutRotate.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutRotate;
				optionIconId = AppResources.id.ico_ani_option_rotate_01;
				shapeIconId = AppResources.id.ico_ani_option_rotate_03;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.ROTATE;
				animationCategoryIndex = 0;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_05) {
				layoutScale.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutScale;
				optionIconId = AppResources.id.ico_ani_option_scale_01;
				shapeIconId = AppResources.id.ico_ani_option_scale_04;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.GROW_SHRINK;
				animationCategoryIndex = 0;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_09) {
				transparentLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = transparentLayout;
				optionIconId = AppResources.id.ico_ani_option_opacity_01;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.TRANSPARENCY;
				animationCategoryIndex = 7;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_10) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.OBJECT_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_12) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.LINE_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_emphasis_13) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.FILL_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.FLY_OUT;
				optionIconId = AppResources.id.ico_ani_option_8_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.FLOAT_OUT;
				optionIconId = AppResources.id.ico_ani_option_2_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.BREAKS;
				optionIconId = AppResources.id.ico_ani_option_split_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.WIPE;
				optionIconId = AppResources.id.ico_ani_option_4_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.SHAPES;
				optionIconId = AppResources.id.ico_ani_option_shape_01;
				shapeIconId = AppResources.id.ico_ani_option_shape_03;
				animationCategoryIndex = 2;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.WHEEL;
				optionIconId = AppResources.id.ico_ani_option_wheel_01;
				animationCategoryIndex = 3;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.RANDOM_BARS;
				optionIconId = AppResources.id.ico_ani_option_randombar_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == AppResources.id.ico_ani_exit_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.ZOOM;
				optionIconId = AppResources.id.ico_ani_option_zoom_01;
				animationCategoryIndex = 4;
			}
		}

		// A true flag means a new pick: the first option, and where it applies the first shape,
		// becomes selected. A false flag restores the selection already held instead of choosing
		// defaults.
		if (isAnimated) {
			// Only the color presets (emphasis 02, 10, 12 and 13) set category 5 in this method,
			// so they are the ones whose palette is reset to white on a fresh pick.
			if (animationCategoryIndex == 5 || animationCategoryIndex == 6) {
				colorPalette.setColor(Color.WHITE);
				// The color is read back from the palette rather than set to Color.WHITE directly,
				// so the field and the palette hold the same value.
				color = colorPalette.getColor();
			}

			// The index is looked up before the selection is cleared and is then used to mark
			// exactly one option button.
			int animationOptionButtonIndex = findOptionButtonIndex(optionIconId);
			applyAnimationOptions();
			// Selection is cleared first so that only the buttons marked below stay selected.
			clearSelectedButtons();
			animationOptionButtons[animationOptionButtonIndex].setSelected(true);
			// firstOptionButton keeps the default option for this preset, and its id is passed on
			// to applyAnimationOption.
			this.firstOptionButton = animationOptionButtons[animationOptionButtonIndex];
			applyAnimationOption(this.firstOptionButton.getId());

			// shapeIconId is nonzero only for entrance 07, exit 07, emphasis 04 and emphasis 05.
			// Every other preset passes 0 to findShapeButtonIndex.
			if (isSpecialEffectButton()) {
				int animationShapeButtonIndex = findShapeButtonIndex(shapeIconId);
				this.shapeOptionButtons[animationShapeButtonIndex].setSelected(true);
				// lastSelectedOptionButton is set only on this path. Presets without a second row
				// leave it as it was.
				this.lastSelectedOptionButton = this.shapeOptionButtons[animationShapeButtonIndex];
			}
		} else {
			findOptionButtonIndex(optionIconId);
			clearSelectedButtons();

			try {
				selectAnimationOption();
				// The color is applied again only for color presets, after the saved option has
				// been selected.
				if (this.animationCategoryIndex == 5 || this.animationCategoryIndex == 6) {
					applyColor();
				}
			} catch (Exception ex) {
				// failures while restoring the option selection are ignored
			}
		}

		// This runs on both paths, including after a failure that was ignored above, so the views
		// always refresh.
		updateViews();
	}
}
