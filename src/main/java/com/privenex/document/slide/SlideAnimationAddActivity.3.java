package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;

/**
 * 애니메이션 추가
 */
public class SlideAnimationAddActivity extends CommonActivity implements
        EvBaseE.EV_ACTIONBAR_EVENT,
        RadioGroup.OnCheckedChangeListener,
        EvBaseE.BaseActivityEventType,
        EvListener.EngineDrawListener,
        EvListener.PptEditorListener,
        EvEditConstants.EV_SLIDESHOW_PLAY_TYPE,
        PhTitleViewActionBar.ActionItemListener
{
	public ImageButton animationButton2 = null;

	/**
	 * Holds the button from the direction or axis group (rotate_01 and rotate_02, or scale_01 to
	 * scale_03), which amount taps read to pick the direction or axis. No path tests it for null,
	 * so it must be set before any amount id reaches setAnimationOption.
	 */
	public ImageButton firstOptionButton = null;
	/**
	 * Holds the button from the amount group (rotate_03 to rotate_06, or scale_04 to scale_07),
	 * which direction and axis taps read to pick the amount. Only rotate_01 and scale_01 in the
	 * component path allow it to be null. Every other direction or axis tap calls getId() on it
	 * directly, so it must be set first.
	 */
	public ImageButton lastSelectedOptionButton=null;

	/**
	 * Each of these starts at NONE and is only changed by setAnimationOption, so a field whose
	 * option was never tapped stays NONE. animationType and extPresetIdType are read there to
	 * choose the fly direction; extPresetIdType is also overwritten by shape_03 to shape_06.
	 */
	public SlideAPI.ANIMATION_TYPE		 			animationType		     =  SlideAPI.ANIMATION_TYPE.NONE;
	public SlideAPI.ANIMATION_DIRECTION_TYPE		directionType		     =  SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	public SlideAPI.ANIMATION_SHAPE_TYPE			shapeType				 =	SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	public SlideAPI.ANIMATION_SPOKES_TYPE			spokesType				 =	SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	public SlideAPI.ANIMATION_VANISHING_POINT_TYPE	vanishingPointType		 =	SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE	extPresetIdType			 =	SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE	extPresetSubType		 =	SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	public SlideAPI.ANIMATION_TRANSPARENT_TYPE	 	transparentType		 =	SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	public SlideAPI.ANIMATION_SCALE_TYPE			scaleType		 		 =	SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public SlideAPI.ANIMATION_SCALE_TYPE			scaleYType				 =	SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	public SlideAPI.ANIMATION_ROTATE_TYPE			rotateType				 =	SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

    /**
	 * animation option 적용시
	 * @param id
	 */
	public final void setAnimationOption(int id){
		// Maps one tapped option id onto the selection fields, and an id matching no branch
		// changes nothing. The flag picks which field family is written: the component path uses
		// extPresetIdType and extPresetSubType, the other path uses per-kind fields. For rotate
		// and scale, if the remembered button from the other group matches none of the expected
		// ids, the field keeps its old value.
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() == true){
			// The same 8_fly id gives opposite sub-types depending on whether the current preset
			// is FLY_IN. For example, fly_01 gives FROM_BOTTOM under FLY_IN and FROM_TOP
			// otherwise, and fly_02 gives FROM_BOTTOMLEFT or FROM_TOPRIGHT. Any other preset,
			// including NONE, takes the second mapping, so extPresetIdType has to be set before
			// these ids arrive.
			if(id == AppResources.id.ico_ani_option_8_fly_01){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_02){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_03){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_04){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_05){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_06){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
				}
			}else if(id ==AppResources.id.ico_ani_option_8_fly_07){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_08){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
				}
			}else if(id == AppResources.id.ico_ani_option_2_fly_01){
				// From here on, the sub-type depends only on the id, not on the current preset.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			}else if(id == AppResources.id.ico_ani_option_2_fly_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
			}else if(id == AppResources.id.ico_ani_option_4_fly_01){
				// The 4_fly ids reuse FROM_* values with no FLY_IN test, so 4_fly_01 always gives
				// FROM_BOTTOM. The same value from 8_fly_01 depends on the preset.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			}else if(id == AppResources.id.ico_ani_option_4_fly_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
			}else if(id == AppResources.id.ico_ani_option_4_fly_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
			}else if(id == AppResources.id.ico_ani_option_4_fly_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
			}else if(id == AppResources.id.ico_ani_option_split_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			}else if(id == AppResources.id.ico_ani_option_split_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
			}else if(id == AppResources.id.ico_ani_option_split_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
			}else if(id == AppResources.id.ico_ani_option_split_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
			}else if(id == AppResources.id.ico_ani_option_shape_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
			}else if(id == AppResources.id.ico_ani_option_shape_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
			}else if(id == AppResources.id.ico_ani_option_shape_03){
				// Unlike shape_01 and shape_02, shape_03 to shape_06 replace extPresetIdType
				// itself rather than the sub-type. After one of them, a later 8_fly tap no longer
				// sees FLY_IN and takes the second mapping.
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			}else if(id == AppResources.id.ico_ani_option_shape_04){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
			}else if(id == AppResources.id.ico_ani_option_shape_05){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
			}else if(id == AppResources.id.ico_ani_option_shape_06){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
			}else if(id == AppResources.id.ico_ani_option_wheel_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			}else if(id == AppResources.id.ico_ani_option_wheel_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
			}else if(id == AppResources.id.ico_ani_option_wheel_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
			}else if(id == AppResources.id.ico_ani_option_wheel_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
			}else if(id == AppResources.id.ico_ani_option_wheel_05){
				// The id suffix is not the spoke value: wheel_05 gives SPOKES_8.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
			}else if(id == AppResources.id.ico_ani_option_randombar_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			}else if(id == AppResources.id.ico_ani_option_randombar_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
			}else if(id == AppResources.id.ico_ani_option_zoom_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			}else if(id == AppResources.id.ico_ani_option_zoom_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
			}else {
				// Rotate and scale are picked with two button groups: one gives direction or axis,
				// the other the amount. A direction tap (rotate_01 or rotate_02) takes its amount
				// from lastSelectedOptionButton. An amount tap (rotate_03 to rotate_06) takes its
				// direction from firstOptionButton. For example, rotate_02 with rotate_05
				// remembered gives COUNTERCLOCKWISE_360.
				if(id == AppResources.id.ico_ani_option_rotate_01){

					// With no amount chosen yet, clockwise defaults to CLOCKWISE_90. Only this
					// path has such a default. rotate_02 below reads lastSelectedOptionButton
					// directly and needs it set.
					if(lastSelectedOptionButton == null){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}

				}else if(id == AppResources.id.ico_ani_option_rotate_02){

					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}else if(id  == AppResources.id.ico_ani_option_rotate_03){

					// If firstOptionButton holds neither rotate_01 nor rotate_02, for example a
					// scale button, rotateType is left as it was.
					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}

				}else if(id ==AppResources.id.ico_ani_option_rotate_04){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}
				}else if(id == AppResources.id.ico_ani_option_rotate_05){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}
				}else if(id == AppResources.id.ico_ani_option_rotate_06){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_01){
					// A null amount leaves scaleType and scaleYType unchanged. scale_02 and
					// scale_03 below read lastSelectedOptionButton without this test and need it
					// set.
					if(lastSelectedOptionButton != null){
						if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
							// scale_01 sets the amount on scaleType only and keeps scaleYType at
							// NORMAL. scale_02 is the mirror, with scaleType at NORMAL. For
							// example, scale_01 with scale_06 remembered gives scaleType LARGE and
							// scaleYType NORMAL.
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_02){
					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }
				}
				else if(id  == AppResources.id.ico_ani_option_scale_03){

					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        // Copies the value set on the line above, so both axes get the same
                        // amount. Swapping the two lines would copy the previous scaleType
                        // instead.
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
                    }

				}
				else if(id ==AppResources.id.ico_ani_option_scale_04){

					// An amount tap takes its axis from firstOptionButton. scale_01 gives (amount,
					// NORMAL), scale_02 gives (NORMAL, amount) and scale_03 gives (amount,
					// amount). Any other axis id leaves both fields unchanged.
					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
                    }
				}
				else if(id == AppResources.id.ico_ani_option_scale_05){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
                    }
				}
				else if(id == AppResources.id.ico_ani_option_scale_06){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
                    }
				}
				else if(id == AppResources.id.ico_ani_option_scale_07){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
                    }
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_01){
					// The opacity ids map in order to QUARTER, HALF, THREE_QUARTER and FULL and do
					// not depend on either remembered button.
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_02){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_03){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_04){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
				}

			}

		}else{
			// This path takes the same ids but writes directionType, shapeType, spokesType and
			// vanishingPointType, and tests animationType instead of extPresetIdType. The rotate,
			// scale and opacity handling below matches the component path, except that neither
			// remembered button is ever tested for null.
			if(id == AppResources.id.ico_ani_option_8_fly_01){
				// Here the non-FLY_IN side uses TO_* values, so fly_01 gives FROM_BOTTOM or
				// TO_TOP. fly_03 and fly_07 give the plain RIGHT and LEFT values on that side.
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				}else{
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_02){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
				}else{
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_03){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT;
				}
			}else if(id ==AppResources.id.ico_ani_option_8_fly_04){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
				}else{
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_05){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
				}
			}else if(id == AppResources.id.ico_ani_option_8_fly_06){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
				}
			}else if(id ==AppResources.id.ico_ani_option_8_fly_07){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT;
				}

			}else if(id == AppResources.id.ico_ani_option_8_fly_08){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
				}else{
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
				}
			}else if(id == AppResources.id.ico_ani_option_2_fly_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			}else if(id == AppResources.id.ico_ani_option_2_fly_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
			}else if(id == AppResources.id.ico_ani_option_4_fly_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			}else if(id == AppResources.id.ico_ani_option_4_fly_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
			}else if(id == AppResources.id.ico_ani_option_4_fly_03){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
			}else if(id == AppResources.id.ico_ani_option_4_fly_04){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
			}else if(id == AppResources.id.ico_ani_option_split_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			}else if(id == AppResources.id.ico_ani_option_split_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
			}else if(id == AppResources.id.ico_ani_option_split_03){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
			}else if(id == AppResources.id.ico_ani_option_split_04){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
			}else if(id == AppResources.id.ico_ani_option_shape_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
			}else if(id == AppResources.id.ico_ani_option_shape_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.OUT;
			}else if(id == AppResources.id.ico_ani_option_shape_03){
				// In this path, shape_03 to shape_06 write shapeType and leave animationType as it
				// is, so later fly taps still see the same animation type.
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
			}else if(id == AppResources.id.ico_ani_option_shape_04){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.BOX;
			}else if(id == AppResources.id.ico_ani_option_shape_05){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND;
			}else if(id == AppResources.id.ico_ani_option_shape_06){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.PLUS;
			}else if(id == AppResources.id.ico_ani_option_wheel_01){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
			}else if(id == AppResources.id.ico_ani_option_wheel_02){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2;
			}else if(id == AppResources.id.ico_ani_option_wheel_03){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3;
			}else if(id == AppResources.id.ico_ani_option_wheel_04){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4;
			}else if(id == AppResources.id.ico_ani_option_wheel_05){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8;
			}else if(id == AppResources.id.ico_ani_option_randombar_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			}else if(id == AppResources.id.ico_ani_option_randombar_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL;
			}else if(id == AppResources.id.ico_ani_option_zoom_01){
				// The zoom ids set vanishingPointType here, where the component path sets
				// extPresetSubType.
				vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			}else if(id == AppResources.id.ico_ani_option_zoom_02){
				vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
			}else {
				if(id == AppResources.id.ico_ani_option_rotate_01){
					// There is no default for a null lastSelectedOptionButton here, unlike
					// rotate_01 in the component path, so an amount button must have been recorded
					// first.
					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}

				}else if(id == AppResources.id.ico_ani_option_rotate_02){

					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}else if(id  == AppResources.id.ico_ani_option_rotate_03){

					// The direction comes from firstOptionButton. A button outside rotate_01 and
					// rotate_02 leaves rotateType unchanged.
					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}

				}else if(id ==AppResources.id.ico_ani_option_rotate_04){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}
				}else if(id == AppResources.id.ico_ani_option_rotate_05){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}
				}else if(id == AppResources.id.ico_ani_option_rotate_06){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_01){
					// The same (amount, NORMAL) rule as scale_01 above, but without the null test,
					// so lastSelectedOptionButton must be set.
					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }
				}
				else if(id == AppResources.id.ico_ani_option_scale_02){
					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
					}
				}
				else if(id  == AppResources.id.ico_ani_option_scale_03){

					if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_05){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
                    }else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
                    }else if(lastSelectedOptionButton.getId() == AppResources.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
					}

				}
				else if(id ==AppResources.id.ico_ani_option_scale_04){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_05){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_06){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
					}
				}
				else if(id == AppResources.id.ico_ani_option_scale_07){

					if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }else if(firstOptionButton.getId() == AppResources.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
					}
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_01){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_02){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_03){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
				}
				else if(id ==AppResources.id.ico_ani_option_opacity_04){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
				}
			}
		}
	}
}
