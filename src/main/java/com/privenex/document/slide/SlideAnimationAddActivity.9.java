package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.define.CMModelDefine.CustomDialogFlags;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.EvEditConstants.EV_SLIDESHOW_PLAY_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.polarisoffice6.R;

/**
 * <pre>
 * 애니메이션 추가 및 설정 Activity
 * </pre>
 */
public class SlideAnimationAddActivity extends CommonActivity implements
EV_ACTIONBAR_EVENT,	RadioGroup.OnCheckedChangeListener,
BaseActivityEventType, EngineDrawListener, PptEditorListener, EV_SLIDESHOW_PLAY_TYPE,
ActionItemListener
{
	//! Animation Category
	public TranSitionPopupMenu popupMenu;
	public ImageButton chartButton = null;
	/**
	 * The plain (non-extended) selection fields. They start as NONE and are written only while
	 * USE_ANIMATION_COMPONENT() is false.
	 */
	public ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	public ANIMATION_DIRECTION_TYPE directionType = ANIMATION_DIRECTION_TYPE.NONE;
	public ANIMATION_SHAPE_TYPE shapeType = ANIMATION_SHAPE_TYPE.NONE;
	public ANIMATION_SPOKES_TYPE spokesType = ANIMATION_SPOKES_TYPE.NONE;
	/**
	 * Unlike the other option fields this one has no initializer, so it starts as null, not NONE,
	 * and selectAnimation never assigns it.
	 */
	public ANIMATION_SCALE_TYPE scaleType;
	public ANIMATION_VANISHING_POINT_TYPE vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	public ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;
	/**
	 * The extended selection fields. They start as NONE and are written only while
	 * USE_ANIMATION_COMPONENT() is true.
	 */
	public ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	public ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	/**
	 * Set by every branch of selectAnimation from the highest option group it adds. 1 means
	 * direction items only (group 0), 2 means direction plus shape (groups 0 and 1), 3 means
	 * spokes (group 2) and 4 means vanishing point (group 3). It stays 0 until an icon is chosen
	 * and is not reset when an unknown id comes in.
	 */
	public int animationCategoryIndex = 0;

	// Fills the option popup for the chosen animation icon and stores its default options
	public final void selectAnimation(int id) {

		// The popup is emptied first so the options of an earlier icon never stay behind, since
		// every branch below only adds items. popupMenu must already exist, or this line throws
		// before anything else happens. An id that matches no branch still clears the popup and
		// leaves every field at its last value.
		popupMenu.deleteallMenu();
		// The flag decides which set of fields is written. This branch writes only the ext* fields
		// and animationCategoryIndex. The other branch writes only animationType, directionType,
		// shapeType, spokesType, vanishingPointType, presetType and animationCategoryIndex. Fields
		// of the set not chosen keep whatever they held before.
		if(CustomDialogFlags.USE_ANIMATION_COMPONENT()) {	// extended preset types
			if(id == R.id.ico_ani_entrance_03){
				// Each item's id is the ordinal of the enum constant it stands for, so reordering
				// or inserting constants in these enums changes the ids the popup hands back. The
				// same ordinal gives back the chosen constant only if the same enum is read on the
				// other side.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(),
						   R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

				// The stored defaults always match the first item added above: FLY_IN with
				// FROM_BOTTOM. This keeps the fields in line with what the popup shows before the
				// user picks an option. Change both together.
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_04){

				// The float options reuse the fly icons: FLOAT_UP shares fly_01 with FROM_BOTTOM,
				// and FLOAT_DOWN shares fly_05 with FROM_TOP.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;

			}else if(id == R.id.ico_ani_entrance_05){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(),
						R.drawable.ico_ani_option_animation_split_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(),
						R.drawable.ico_ani_option_animation_split_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(),
						R.drawable.ico_ani_option_animation_split_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(),
						R.drawable.ico_ani_option_animation_split_04, 0, false, true  );

				// Entrance and exit breaks share the same four sub-types and split icons. Only
				// extPresetClassType tells them apart.
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_06){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(),
							   R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_07){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(),
						R.drawable.ico_ani_option_animation_shape_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(),
						R.drawable.ico_ani_option_animation_shape_02, 0, false, true  );
				// This popup mixes two enums. IN and OUT are sub-type ordinals with 0 as the third
				// argument, while the shapes are preset id ordinals with 1. Two items here can
				// carry the same ordinal, so the third argument has to tell the two sets apart.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(),
						R.drawable.ico_ani_option_animation_shape_03, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.BOX.ordinal(),
						R.drawable.ico_ani_option_animation_shape_04, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND.ordinal(),
						R.drawable.ico_ani_option_animation_shape_05, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.PLUS.ordinal(),
						R.drawable.ico_ani_option_animation_shape_06, 1, false, true  );

				// In the extended set the shape is kept in extPresetIdType (CIRCLE), not in a
				// separate shape field. A shape pick therefore replaces the preset id, and IN/OUT
				// goes to extPresetSubType. The defaults are the first item of each group: IN and
				// CIRCLE.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
				animationCategoryIndex = 2;
			}else if(id == R.id.ico_ani_entrance_08){
				// Spoke counts are sub-types here, in group 2. SPOKES_1 is added first and is also
				// the stored default.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_01, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_02, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_03, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_04, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_05, 2, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 3;
			}else if(id == R.id.ico_ani_entrance_09){		// RANDOM_BARS

				// Random bars offer two sub-types in group 0, so the category stays 1, the same as
				// the direction-only effects.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_02, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_11){
				// The vanishing points are sub-types in group 3, which gives
				// animationCategoryIndex 4. OBJECT_CENTER is the first item and the default.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_01, 3, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_02, 3, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 4;
			}else if( id == R.id.ico_ani_exit_03){
				// The exit icons are the entrance icons shifted by four. TO_BOTTOM starts at
				// fly_05, the icon FROM_TOP uses, and the list wraps round to fly_01 for TO_TOP.
				// Keep this offset if directions are added or reordered.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_06, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.LEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_08, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_04, 0, false, true  );

				// For fly out, the default is TO_BOTTOM, the first item, which is shown with the
				// fly_05 icon.
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_04){

				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 1;

			}else if(id == R.id.ico_ani_exit_05){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(),
						R.drawable.ico_ani_option_animation_split_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(),
						R.drawable.ico_ani_option_animation_split_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(),
						R.drawable.ico_ani_option_animation_split_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(),
						R.drawable.ico_ani_option_animation_split_04, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_06){
				// The exit wipe offers the same FROM_* sub-types and icons as the entrance wipe,
				// not the TO_* values used by fly out. The only difference from entrance_06 is the
				// class type EXIT.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(),
						R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(),
						R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(),
						R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_07){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(),
						R.drawable.ico_ani_option_animation_shape_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(),
						R.drawable.ico_ani_option_animation_shape_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(),
						R.drawable.ico_ani_option_animation_shape_03, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.BOX.ordinal(),
						R.drawable.ico_ani_option_animation_shape_04, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND.ordinal(),
						R.drawable.ico_ani_option_animation_shape_05, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.PLUS.ordinal(),
						R.drawable.ico_ani_option_animation_shape_06, 1, false, true  );

				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
				animationCategoryIndex = 2;
			}else if(id == R.id.ico_ani_exit_08){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_01, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_02, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_03, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_04, 2, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(),
						R.drawable.ico_ani_option_animation_wheel_05, 2, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 3;
			}else if(id == R.id.ico_ani_exit_09){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_02, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_11){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_01, 3, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_02, 3, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				animationCategoryIndex = 4;
			}

		}else {// plain animation types
			// Every branch here leaves the ext* fields untouched. For example, switching the flag
			// after a selection in the other mode keeps the old extPresetIdType alongside the new
			// animationType.
			if(id == R.id.ico_ani_entrance_03){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_04, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_06, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_08, 0, false, true  );

				// These defaults (FLY_IN, FROM_BOTTOM) mirror the first item added above.
				// directionType is only meaningful together with animationType.
				animationType = ANIMATION_TYPE.FLY_IN;
				directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_04){

				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );

				animationType = ANIMATION_TYPE.FLOAT_IN;
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 1;

			}else if(id == R.id.ico_ani_entrance_05){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(),
								  R.drawable.ico_ani_option_animation_split_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_split_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(),
								  R.drawable.ico_ani_option_animation_split_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_split_04, 0, false, true  );

				animationType = ANIMATION_TYPE.BREAKS;
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_06){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );

				animationType = ANIMATION_TYPE.WIPE;
				directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_07){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.IN.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_02, 0, false, true  );
				// The shape items use the ANIMATION_SHAPE_TYPE ordinals in group 1, next to the
				// IN/OUT direction ordinals in group 0. The ids alone may coincide across the two
				// groups.
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_03, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.BOX.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_04, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.DIAMOND.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_05, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.PLUS.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_06, 1, false, true  );

				animationType = ANIMATION_TYPE.SHAPES;
				directionType = ANIMATION_DIRECTION_TYPE.IN;
				// shapeType is written only in the two shapes branches. After another icon is
				// chosen it still holds the last shape, so only read it when animationType is
				// SHAPES.
				shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 2;
			}else if(id == R.id.ico_ani_entrance_08){
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_01, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_02, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_03, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_04, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_05, 2, false, true  );

				animationType = ANIMATION_TYPE.WHEEL;
				// spokesType is written only in the two wheel branches and keeps its last value
				// otherwise.
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 3;
			}else if(id == R.id.ico_ani_entrance_09){		// RANDOM_BARS

				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(),
								  R.drawable.ico_ani_option_animation_randombar_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(),
								  R.drawable.ico_ani_option_animation_randombar_02, 0, false, true  );

				animationType = ANIMATION_TYPE.RANDOM_BARS;
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_11){
				popupMenu.addMenu(ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(),
								  R.drawable.ico_ani_option_animation_zoom_01, 3, false, true  );
				popupMenu.addMenu(ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(),
								  R.drawable.ico_ani_option_animation_zoom_02, 3, false, true  );

				animationType = ANIMATION_TYPE.ZOOM;
				// vanishingPointType is written only in the two zoom branches and keeps its last
				// value otherwise.
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationCategoryIndex = 4;
			}else if( id == R.id.ico_ani_exit_03){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_BOTTOM.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_06, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.LEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_TOPLEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_08, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_TOP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.RIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_04, 0, false, true  );

				// For the plain exit fly, presetType EXIT is the only thing separating it from the
				// entrance branches, and TO_BOTTOM is the default because it is added first.
				animationType = ANIMATION_TYPE.FLY_OUT;
				directionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_04){

				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );

				animationType = ANIMATION_TYPE.FLOAT_OUT;
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 1;

			}else if(id == R.id.ico_ani_exit_05){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(),
								  R.drawable.ico_ani_option_animation_split_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_split_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(),
								  R.drawable.ico_ani_option_animation_split_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_split_04, 0, false, true  );

				animationType = ANIMATION_TYPE.BREAKS;
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_06){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_03, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_05, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(),
								  R.drawable.ico_ani_option_animation_fly_07, 0, false, true  );

				animationType = ANIMATION_TYPE.WIPE;
				directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_07){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.IN.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.OUT.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_02, 0, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_03, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.BOX.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_04, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.DIAMOND.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_05, 1, false, true  );
				popupMenu.addMenu(ANIMATION_SHAPE_TYPE.PLUS.ordinal(),
								  R.drawable.ico_ani_option_animation_shape_06, 1, false, true  );

				animationType = ANIMATION_TYPE.SHAPES;
				directionType = ANIMATION_DIRECTION_TYPE.IN;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;
				animationCategoryIndex = 2;
			}else if(id == R.id.ico_ani_exit_08){
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_01, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_02, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_03, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_04, 2, false, true  );
				popupMenu.addMenu(ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(),
								  R.drawable.ico_ani_option_animation_wheel_05, 2, false, true  );

				animationType = ANIMATION_TYPE.WHEEL;
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 3;
			}else if(id == R.id.ico_ani_exit_09){
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(),
								  R.drawable.ico_ani_option_animation_randombar_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(),
								  R.drawable.ico_ani_option_animation_randombar_02, 0, false, true  );

				animationType = ANIMATION_TYPE.RANDOM_BARS;
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_exit_11){
				popupMenu.addMenu(ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(),
								  R.drawable.ico_ani_option_animation_zoom_01, 3, false, true  );
				popupMenu.addMenu(ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(),
								  R.drawable.ico_ani_option_animation_zoom_02, 3, false, true  );

				animationType = ANIMATION_TYPE.ZOOM;
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationCategoryIndex = 4;
			}
		}


	}

}
