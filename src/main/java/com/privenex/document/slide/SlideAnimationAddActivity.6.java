package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;

/**
 * The implemented interfaces let this activity receive action bar, radio group, engine drawing,
 * presentation editor and action item callbacks.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT,
RadioGroup.OnCheckedChangeListener , EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Field names do not follow the effect each button shows; deleteButton, for example, is the
	 * DARKEN emphasis button. The mapping from effect to field exists only in
	 * selectAnimationButton, so a new button needs a branch there in both mappings.
	 */
	public ImageButton effectButton = null;
	public ImageButton directionButton = null;
	public ImageButton entrance03Button = null;
	public ImageButton entrance04Button = null;
	public ImageButton entrance05Button = null;
	public ImageButton entrance06Button = null;
	public ImageButton entrance07Button = null;
	public ImageButton delayButton = null;
	public ImageButton durationButton = null;
	public ImageButton effectOptionsButton = null;
	public ImageButton entrance11Button = null;
	public ImageButton autoPreviewButton = null;
	public ImageButton applyAllButton = null;
	public ImageButton closeButton = null;
	public ImageButton emphasis02Button = null;
	public ImageButton emphasis03Button = null;
	public ImageButton emphasis04Button = null;
	public ImageButton copyButton = null;
	public ImageButton emphasis06Button = null;
	public ImageButton deleteButton = null;
	public ImageButton emphasis08Button = null;
	public ImageButton animationButton = null;
	public ImageButton btnPrimary = null;
	public ImageButton bottomButton = null;
	public ImageButton animationButton2 = null;
	public ImageButton emphasis13Button = null;
	public ImageButton centerButton = null;
	public ImageButton emphasisFontColorButton = null;
	public ImageButton colorButton = null;
	public ImageButton emphasisBoldFlashButton = null;
	public ImageButton alignButton = null;
	public ImageButton emphasisWavesButton = null;
	public ImageButton exit01Button = null;
	public ImageButton exit02Button = null;
	public ImageButton exit03Button = null;
	public ImageButton exit04Button = null;
	public ImageButton exit05Button = null;
	public ImageButton exit06Button = null;
	public ImageButton exitShapesButton = null;
	public ImageButton btnQuaternary = null;
	public ImageButton chartButton = null;
	public ImageButton exit10Button = null;
	public ImageButton exit11Button = null;
	public ImageButton exit12Button = null;
	public ImageButton commentButton = null;
	public ImageButton markButton = null;
	public ImageButton pathOvalDownButton = null;
	public ImageButton pathRotateDownButton = null;
	public ImageButton pathBuzzsawButton = null;
	public ImageButton pathRepeatHorizontalFigureButton = null;
	
	/**
	 * Holds the button last resolved by selectAnimationButton. It stays null until a lookup has
	 * matched.
	 */
	public ImageButton currentButton = null;
	
	/**
	 * All four start at NONE, which no branch in selectAnimationButton accepts, so nothing is
	 * highlighted until they are set.
	 */
	public ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	public ANIMATION_PRESET_TYPE	presetType	= ANIMATION_PRESET_TYPE.NONE;
	public ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	// Marks the button that matches the current animation as selected.
	public final void selectAnimationButton(){
		
		// The flag decides which pair of fields is read. When it is on, extPresetClassType and
		// extPresetIdType are used; when it is off, presetType and animationType are used. The
		// other pair is ignored, so the pair that matches the flag has to be filled before this is
		// called.
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()){
			// The class is checked before the id because several ids (FADE, BREAKS, WIPE, WHEEL,
			// RANDOM_BARS, ZOOM, ROTATE, BOUNCE) occur in more than one class and pick a different
			// button in each. For example, ROTATE gives autoPreviewButton here, emphasis04Button
			// under EMPHASIS and exit12Button under EXIT.
			if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.APPEAR){
					currentButton = effectButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FADE){
					currentButton = directionButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					currentButton = entrance03Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN){
					currentButton = entrance04Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BREAKS){
					currentButton = entrance05Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WIPE){
					currentButton = entrance06Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE){
					// CIRCLE, BOX, DIAMOND and PLUS all select entrance07Button, so the four shape
					// variants share one entry. The legacy branch reaches the same button through
					// ANIMATION_TYPE.SHAPES.
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WHEEL){
					currentButton = delayButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS){
					currentButton = durationButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN){
					currentButton = effectOptionsButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ZOOM){
					currentButton = entrance11Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = autoPreviewButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE){
					currentButton = applyAllButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PULSE){
					currentButton = closeButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE){
					currentButton = emphasis02Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.TEETER){
					currentButton = emphasis03Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = emphasis04Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK){
					currentButton = copyButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE){
					currentButton = emphasis06Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DARKEN){
					currentButton = deleteButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN){
					currentButton = emphasis08Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY){
					currentButton = animationButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR){
					currentButton = btnPrimary;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR){
					currentButton = bottomButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR){
					currentButton = animationButton2;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR){
					currentButton = emphasis13Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR){
					currentButton = centerButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR){
					currentButton = emphasisFontColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE){
					currentButton = colorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH){
					currentButton = emphasisBoldFlashButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL){
					currentButton = alignButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WAVES){
					currentButton = emphasisWavesButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR){
					currentButton = exit01Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FADE){
					currentButton = exit02Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT){
					currentButton = exit03Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT){
					currentButton = exit04Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BREAKS){
					currentButton = exit05Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WIPE){
					currentButton = exit06Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE){
					// As with entrances, the four shape ids share exitShapesButton, which matches
					// the single SHAPES value of the legacy branch.
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WHEEL){
					currentButton = btnQuaternary;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS){
					currentButton = chartButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN){
					currentButton = exit10Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ZOOM){
					currentButton = exit11Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = exit12Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE){
					currentButton = commentButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.PATH){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN){
					currentButton = markButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN){
					currentButton = pathOvalDownButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN){
					currentButton = pathRotateDownButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW){
					currentButton = pathBuzzsawButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU){
					currentButton = pathRepeatHorizontalFigureButton;
				}
			}
		}else{
			// Legacy mapping. Each branch points at the same field as its counterpart in the
			// extended mapping above, so both flag settings highlight the same button for the same
			// effect. The one difference is that SHAPES covers the four separate shape ids.
			if(presetType == ANIMATION_PRESET_TYPE.ENTERANCE){
				if(animationType == ANIMATION_TYPE.APPEAR){
					currentButton = effectButton;
				}else if(animationType == ANIMATION_TYPE.FADE){
					currentButton = directionButton;
				}else if(animationType == ANIMATION_TYPE.FLY_IN){
					currentButton = entrance03Button;
				}else if(animationType == ANIMATION_TYPE.FLOAT_IN){
					currentButton = entrance04Button;
				}else if(animationType == ANIMATION_TYPE.BREAKS){
					currentButton = entrance05Button;
				}else if(animationType == ANIMATION_TYPE.WIPE){
					currentButton = entrance06Button;
				}else if(animationType == ANIMATION_TYPE.SHAPES){
					currentButton = entrance07Button;
				}else if(animationType == ANIMATION_TYPE.WHEEL){
					currentButton = delayButton;
				}else if(animationType == ANIMATION_TYPE.RANDOM_BARS){
					currentButton = durationButton;
				}else if(animationType == ANIMATION_TYPE.GROW_TURN){
					currentButton = effectOptionsButton;
				}else if(animationType == ANIMATION_TYPE.ZOOM){
					currentButton = entrance11Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = autoPreviewButton;
				}else if(animationType == ANIMATION_TYPE.BOUNCE){
					currentButton = applyAllButton;
				}
			}else if(presetType == ANIMATION_PRESET_TYPE.EMPHASIS){
				if(animationType == ANIMATION_TYPE.PULSE){
					currentButton = closeButton;
				}else if(animationType == ANIMATION_TYPE.COLOR_PULSE){
					currentButton = emphasis02Button;
				}else if(animationType == ANIMATION_TYPE.TEETER){
					currentButton = emphasis03Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = emphasis04Button;
				}else if(animationType == ANIMATION_TYPE.GROW_SHRINK){
					currentButton = copyButton;
				}else if(animationType == ANIMATION_TYPE.DESATURATE){
					currentButton = emphasis06Button;
				}else if(animationType == ANIMATION_TYPE.DARKEN){
					currentButton = deleteButton;
				}else if(animationType == ANIMATION_TYPE.LIGHTEN){
					currentButton = emphasis08Button;
				}else if(animationType == ANIMATION_TYPE.TRANSPARENCY){
					currentButton = animationButton;
				}else if(animationType == ANIMATION_TYPE.OBJECT_COLOR){
					currentButton = btnPrimary;
				}else if(animationType == ANIMATION_TYPE.COMPLEMENTARY_COLOR){
					currentButton = bottomButton;
				}else if(animationType == ANIMATION_TYPE.LINE_COLOR){
					currentButton = animationButton2;
				}else if(animationType == ANIMATION_TYPE.FILL_COLOR){
					currentButton = emphasis13Button;
				}else if(animationType == ANIMATION_TYPE.BRUSH_COLOR){
					currentButton = centerButton;
				}else if(animationType == ANIMATION_TYPE.FONT_COLOR){
					currentButton = emphasisFontColorButton;
				}else if(animationType == ANIMATION_TYPE.UNDERLINE){
					currentButton = colorButton;
				}else if(animationType == ANIMATION_TYPE.BOLD_FLASH){
					currentButton = emphasisBoldFlashButton;
				}else if(animationType == ANIMATION_TYPE.BOLD_REVEAL){
					currentButton = alignButton;
				}else if(animationType == ANIMATION_TYPE.WAVES){
					currentButton = emphasisWavesButton;
				}
			}else if(presetType == ANIMATION_PRESET_TYPE.EXIT){
				if(animationType == ANIMATION_TYPE.DISAPPEAR){
					currentButton = exit01Button;
				}else if(animationType == ANIMATION_TYPE.FADE){
					currentButton = exit02Button;
				}else if(animationType == ANIMATION_TYPE.FLY_OUT){
					currentButton = exit03Button;
				}else if(animationType == ANIMATION_TYPE.FLOAT_OUT){
					currentButton = exit04Button;
				}else if(animationType == ANIMATION_TYPE.BREAKS){
					currentButton = exit05Button;
				}else if(animationType == ANIMATION_TYPE.WIPE){
					currentButton = exit06Button;
				}else if(animationType == ANIMATION_TYPE.SHAPES){
					currentButton = exitShapesButton;
				}else if(animationType == ANIMATION_TYPE.WHEEL){
					currentButton = btnQuaternary;
				}else if(animationType == ANIMATION_TYPE.RANDOM_BARS){
					currentButton = chartButton;
				}else if(animationType == ANIMATION_TYPE.SHRINK_TURN){
					currentButton = exit10Button;
				}else if(animationType == ANIMATION_TYPE.ZOOM){
					currentButton = exit11Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = exit12Button;
				}else if(animationType == ANIMATION_TYPE.BOUNCE){
					currentButton = commentButton;
				}
			}else if(presetType == ANIMATION_PRESET_TYPE.PATH){
				if(animationType == ANIMATION_TYPE.LINEDOWN){
					currentButton = markButton;
				}else if(animationType == ANIMATION_TYPE.OVALDOWN){
					currentButton = pathOvalDownButton;
				}else if(animationType == ANIMATION_TYPE.ROTATEDOWN){
					currentButton = pathRotateDownButton;
				}else if(animationType == ANIMATION_TYPE.BUZZSAW){
					currentButton = pathBuzzsawButton;
				}else if(animationType == ANIMATION_TYPE.REPEATHORIZONTALFIGU){
					currentButton = pathRepeatHorizontalFigureButton;
				}
			}
		}
		
		// currentButton is not cleared before the lookup. When no branch matches, for instance
		// while the types are still NONE, it keeps the button from an earlier call. If no call has
		// ever matched, it is still null and the method stops here.
		if(currentButton == null) return;
		
		currentButton.setSelected(true);
		// setAnimationButtonSelected is called with the button's id and false only when
		// isNotSimpleEffectButton() holds. Otherwise the setSelected call above is the only
		// change.
		if(isNotSimpleEffectButton())
			setAnimationButtonSelected(currentButton.getId(), false);
	}

}
