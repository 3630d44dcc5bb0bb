/*
 * Lets the user pick, tune and preview one slide animation, and returns it as an int array under
 * the extra "animation_effect". Settings live in two parallel field sets. The extended preset
 * fields (class, id, sub type) are used when CustomDialogFlags.USE_ANIMATION_COMPONENT() is true,
 * and the plain fields otherwise; rotate, scale, transparency and color are shared. An icon tap
 * runs onClicks, then selectPreset and setAnimationOption. An option tap runs OptionClicks or
 * Option2Clicks. Each change ends in previewAnimation, which hands the fields to the engine. In
 * edit mode onCreate first loads the stored animation, and setSelectFromEngine rebuilds every
 * highlight from the fields.
 */
package com.privenex.document.slide;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import android.os.Message;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import android.graphics.Color;
import android.widget.RadioGroup.OnCheckedChangeListener;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.office.evengine.EvEditConstants.EV_SLIDESHOW_PLAY_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.define.CMModelDefine.CustomDialogFlags;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.util.Utils;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import com.privenex.document.extension.actionbar.PopoverMenuItem;

/**
 * The activity is the engine's listener for drawing and slide-show events while it is open.
 * onCreate and onConfigurationChanged register it with ISetEngineListener, and onResume and
 * onWindowFocusChanged register it with ISetListener. Most of its public fields are read and
 * written directly by the static accessors and by the popup's click listener, so they act as the
 * screen's shared state.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {
    /**
     * The handlers below switch on literal numbers, and these constants carry the same values. For
     * example, MSG_SET_PREVIEW is 8, the previewHandler case that calls previewAnimation, and
     * MSG_PREVIEW_END is 9, the case that enables the action bar buttons.
     */
    public static final int MSG_CHANGE_SET = 5;
    public static final int MSG_GL_VIEW_MODE = 2;
    public static final int MSG_NORMAL_VIEW_MODE = 1;
    public static final int MSG_PAGE_NEXT = 7;
    public static final int MSG_PAGE_SET = 6;
    public static final int MSG_PLAY_SLIDE_SHOW = 4;
    public static final int MSG_PREVIEW_END = 9;
    public static final int MSG_SET_PREVIEW = 8;
    public static final int MSG_START_SLIDE_SHOW = 3;

    public static Object syncObject = new Object();

    /**
     * Fetched from EvInterface.getInterface() in onCreate and again in onConfigurationChanged. It
     * is null before onCreate runs, which is why onWindowFocusChanged tests it before use.
     */
    public EvInterface evInterface = null;

    /**
     * Read from the CREATE_MODE intent extra, default true. False means an existing animation is
     * being edited: InitLayer picks the edit action bar, onCreate loads the stored settings, and
     * slot 0 of the result carries currentSelection instead of currentPage.
     */
    public boolean animationEnabled = true;
    /**
     * Index of the animation being edited, taken from the ANIMATION_INDEX extra (default 1) only
     * in edit mode. loadAnimationInfo reads the engine entry at this index, and onActionBarEvent
     * returns it in slot 0.
     */
    public int currentSelection = 0;

	/**
	 * Root of the inflated layout, looked up again each time InitLayer runs after setContentView.
	 */
	protected LinearLayout mRootView = null;
    
    // SlideAnimation Button
    public ImageButton entranceAppearButton = null;
    /**
     * Each effect button field is assigned in InitLayer from its ico_ani_entrance,
     * ico_ani_emphasis, ico_ani_exit or ico_ani_route id, and is only compared or reassigned by
     * reference. selectAnimationButton maps the stored preset back to one of them.
     */
    public ImageButton entranceFadeButton = null;
    /**
     * Holds ico_ani_entrance_03, the FLY_IN preset, whose option row is the eight-way
     * flyEightLayout.
     */
    public ImageButton entrance03Button = null;
    /**
     * Holds ico_ani_entrance_04, FLOAT_IN, whose option row has the two float buttons.
     */
    public ImageButton entrance04Button = null;
    /**
     * Holds ico_ani_entrance_05, BREAKS, whose option row has the four split buttons.
     */
    public ImageButton entrance05Button = null;
    /**
     * Holds ico_ani_entrance_06, WIPE, whose option row has the four-way buttons.
     */
    public ImageButton entrance06Button = null;
    /**
     * Holds ico_ani_entrance_07, the shapes preset. selectAnimationButton maps CIRCLE, BOX,
     * DIAMOND and PLUS (or SHAPES in plain mode) to this one icon.
     */
    public ImageButton entrance07Button = null;
    /**
     * Holds ico_ani_entrance_08. selectAnimationButton picks it for WHEEL in the entrance class,
     * while WHEEL in the exit class picks exitWheelButton.
     */
    public ImageButton entranceWheelButton = null;
    /**
     * Holds ico_ani_entrance_09, RANDOM_BARS, with a horizontal button and a vertical button.
     */
    public ImageButton entranceRandomBarsButton = null;
    /**
     * Holds ico_ani_entrance_10, one of the presets that onClicks handles without selectPreset,
     * since it has no option row.
     */
    public ImageButton entranceGrowTurnButton = null;
    /**
     * Holds ico_ani_entrance_11, ZOOM, whose option row has the two vanishing-point buttons.
     */
    public ImageButton entrance11Button = null;
    /**
     * Holds ico_ani_entrance_12. Entrance ROTATE has no options. The rotate preset with direction
     * and amount rows is emphasis04Button.
     */
    public ImageButton entranceRotateButton = null;
    /**
     * Holds ico_ani_entrance_13, BOUNCE, which has no options.
     */
    public ImageButton entranceBounceButton = null;
    public ImageButton emphasisPulseButton = null;
    
  	/**
  	 * Holds ico_ani_emphasis_02, COLOR_PULSE, one of the color presets that show the palette
  	 * instead of option buttons.
  	 */
  	public ImageButton emphasis02Button = null;
  	/**
  	 * Holds ico_ani_emphasis_04, the rotate preset. For it, selectPreset shows layoutRotate with a
  	 * direction row and an amount row and sets category 8.
  	 */
  	public ImageButton emphasis03Button = null;
  	/**
  	 * Holds ico_ani_emphasis_03, TEETER, which has no options.
  	 */
  	public ImageButton emphasis04Button = null;
  	/**
  	 * Holds ico_ani_emphasis_05, the scale preset. For it, selectPreset shows layoutScale with an
  	 * axis row and a size row and sets category 9.
  	 */
  	public ImageButton emphasisGrowShrinkButton = null;
  	/**
  	 * Holds ico_ani_emphasis_06, DESATURATE, which has no options.
  	 */
  	public ImageButton emphasis06Button = null;
  	public ImageButton emphasisDarkenButton = null;
  	public ImageButton emphasis08Button = null;
  	/**
  	 * Holds ico_ani_emphasis_09. Its option row is transparentLayout with four opacity steps,
  	 * category 7.
  	 */
  	public ImageButton emphasisTransparencyButton = null;
  	/**
  	 * Holds ico_ani_emphasis_10, one of the color presets. Like emphasis_02, emphasis_12 and
  	 * emphasis_13, it hides directionLayout, shows the palette and uses category 5.
  	 */
  	public ImageButton emphasisObjectColorButton = null;	
  	/**
  	 * Holds ico_ani_emphasis_11, COMPLEMENTARY_COLOR. Unlike the palette presets it has no
  	 * options, and onClicks sets its class and id directly.
  	 */
  	public ImageButton emphasisComplementaryColorButton = null;
  	/**
  	 * Holds ico_ani_emphasis_12, LINE_COLOR, a palette preset.
  	 */
  	public ImageButton emphasisLineColorButton = null;	
  	/**
  	 * Holds ico_ani_emphasis_13, which selectPreset and selectAnimationButton map to FILL_COLOR.
  	 */
  	public ImageButton emphasis13Button = null;	
  	public ImageButton emphasisBrushColorButton = null;
  	public ImageButton emphasisFontColorButton = null;	
  	public ImageButton emphasisUnderlineButton = null;
  	public ImageButton emphasisBoldFlashButton = null;
  	public ImageButton emphasisBoldRevealButton = null;
  	public ImageButton emphasisWavesButton = null;
  	/**
  	 * Holds ico_ani_exit_01, DISAPPEAR, which has no options.
  	 */
  	public ImageButton exit01Button = null;
  	public ImageButton effectButtonM = null;
  	public ImageButton effectButtonN = null;
  	public ImageButton effectButtonO = null;
  	public ImageButton exit05Button = null;
  	/**
  	 * Holds ico_ani_exit_06, the exit WIPE. It shares the four-way row and its defaults with
  	 * entrance_06.
  	 */
  	public ImageButton exit06Button = null;
  	public ImageButton exit08Button = null;
  	public ImageButton exitWheelButton = null;
  	public ImageButton exitRandomBarsButton = null; 
  	/**
  	 * Holds ico_ani_exit_10, SHRINK_TURN, which has no options.
  	 */
  	public ImageButton exit10Button = null;
  	public ImageButton effectButtonV = null;
  	/**
  	 * Holds ico_ani_exit_12, the exit ROTATE, which has no options.
  	 */
  	public ImageButton exit12Button = null;
  	
  	public ImageButton exitBounceButton = null;
// Path Button
    public ImageButton pathLineDownButton = null; 
  	/**
  	 * Route buttons, looked up from ico_ani_route_01 to _05. selectAnimationButton can highlight
  	 * them from extPresetClassType PATH in component mode or from presetType PATH in plain mode.
  	 */
  	public ImageButton pathOvalDownButton = null; 
  	public ImageButton pathRotateDownButton = null;
  	public ImageButton pathBuzzsawButton = null;
  	public ImageButton pathRepeatHorizontalFigureButton = null; 
  	
    /**
     * Holds whichever effect button is currently chosen; it stays null until one is set.
     *
     * Holds the button last resolved by selectAnimationButton. It stays null until a lookup has
     * matched.
     */
    public ImageButton currentButton = null;
    
    /**
     * The first option button and the last one chosen are kept apart, so both stay known after the
     * selection moves.
     *
     * Holds the button from the direction or axis group (rotate_01 and rotate_02, or scale_01 to
     * scale_03), which amount taps read to pick the direction or axis. No path tests it for null,
     * so it must be set before any amount id reaches setAnimationOption.
     *
     * Set by selectAnimationOption to the button it picks from animationOptionButtons. It keeps
     * its previous value when no setting matches.
     */
    public ImageButton firstOptionButton = null;
	/**
	 * Holds the button from the amount group (rotate_03 to rotate_06, or scale_04 to scale_07),
	 * which direction and axis taps read to pick the amount. Only rotate_01 and scale_01 allow it
	 * to be null. Every other direction or axis tap calls getId() on it
	 * directly, so it must be set first.
	 *
	 * Both are set by selectPreset: the first option of the chosen preset and, for presets with a
	 * second row, its selected shape button.
	 *
	 * Set by selectAnimationOption to the button it picks from shapeOptionButtons. That second row
	 * of options is used by the circle, rotate and scale layouts. It keeps its previous value when
	 * nothing matches.
	 */
	public ImageButton lastSelectedOptionButton = null;
    
    /**
     * Sized from optionButtonIds, which is declared further down. That still works because static
     * fields are set when the class loads, before any instance field runs. Keep the two lengths
     * tied: adding an id to optionButtonIds adds a slot here with no other change.
     *
     * Sized from the static id arrays, which the static initializer sets before any instance field
     * initializer runs. Slot i is filled from optionButtonIds[i] in InitLayer.
     *
     * These sizes follow the static id arrays, so adding an id there adds a slot here.
     *
     * There is one slot per entry of optionButtonIds. Any index used on this array must stay below
     * that length, or Java throws ArrayIndexOutOfBoundsException.
     */
    public ImageButton animationOptionButtons[] = new ImageButton[optionButtonIds.length];
    /**
     * Sized from shapeButtonIds in the same way: one slot for each of its 12 ids.
     *
     * There is one slot per entry of shapeButtonIds, and the same index bound applies.
     */
    public ImageButton shapeOptionButtons[] = new ImageButton[shapeButtonIds.length];
    
    /**
     * Panel of entrance effect icons, the tab shown first in create mode. updatePresetButtons,
     * onTabclick and onRestoreInstanceState each hide all four panels and then show one.
     */
    public LinearLayout appealLayout = null;
    public LinearLayout emphasisLayout = null;
    public LinearLayout exitLayout = null;
    /**
     * Found from slide_animation_route_layout, so it is the route (path) panel. It is shown for
     * the PATH class and for the route tab.
     */
    public LinearLayout exitPanel = null;
   
    /**
     * Tab buttons. onSaveInstanceState reads their selected state to store CURRENT_TAB, so code
     * that switches panels must also move the selection.
     */
    public Button appealButton = null;
    public Button emphasisButton = null;
    public Button exitButton = null;
    public Button pathButton = null;
    
    /**
     * The array has exactly two slots, fixed here.
     *
     * Only index 0 is read here, by applyAnimationOptions.
     *
     * selectPreset only ever fills slot 0. Slot 1 is cleared along with it by clearOptionLayouts.
     *
     * Only slot 0 is read here. It is compared by reference against the layout fields below, so it
     * must hold one of those same instances rather than an equal copy.
     *
     * Entries may stay null. setOptionVisible skips null entries.
     */
    public LinearLayout animationLayouts[] = new LinearLayout[2];
    
    /**
     * Container of all option rows. setOptionVisible shows or hides it together with the current
     * rows. The color presets hide it and show colorLayout instead.
     */
    public LinearLayout directionLayout = null;
    /**
     * First caption over the options. updateOptionLabels sets it to direction, sequence or amount
     * text depending on the category.
     */
    public TextView directionText = null;
    /**
     * Second caption, found from the diagram text id. updateOptionLabels shows it only for
     * categories 2, 8 and 9, with the text chosen there.
     */
    public TextView delayLabel = null;
    
    /**
     * The option rows. Each is found in InitLayer and stored in animationLayouts[0] by
     * selectPreset. applyAnimationOptions and selectAnimationOption then pick their branch by
     * comparing that slot with these references.
     */
    public LinearLayout flyEightLayout = null;
    public LinearLayout floatUpLayout = null;
    public LinearLayout flyFourLayout = null;
    
    public LinearLayout horizontalInLayout = null;
    /**
     * Row pair for the shape presets: a direction row (shape_01, shape_02) plus a shape row
     * (shape_03 to shape_06) held in shapeOptionButtons.
     */
    public LinearLayout circleLayout = null;
    
    public LinearLayout layoutWheel = null;
  
    public LinearLayout horizontalLayout = null;
    
    public LinearLayout layoutZoom = null;
    
    /**
     * Row pair for the rotate preset: direction buttons rotate_01 and rotate_02, and amount
     * buttons rotate_03 to rotate_06.
     */
    public LinearLayout layoutRotate = null;
    
    /**
     * Row pair for the scale preset: axis buttons scale_01 to scale_03, and size buttons scale_04
     * to scale_07.
     */
    public LinearLayout layoutScale = null;
    
    public LinearLayout transparentLayout = null;
    
    /**
     * Holds the palette for the color presets. hidePanels hides it on every icon tap.
     */
    public LinearLayout colorLayout = null;
    
    /**
     * InitLayer gives it a change handler that stores the color and restarts the preview.
     * applyPaletteColor pushes the field value back into it.
     */
    public SlideAnimationAddColorPalette colorPalette = null;
    /**
     * Found from slide_ani_group, so it is the trigger radio group. onCheckedChanged maps its
     * three radios to CLICKEFFECT, WITHEFFECT and AFTETEFFECT.
     */
    public RadioGroup directionRadioGroup = null;
    /**
     * slide_ani_effec1, the radio for CLICKEFFECT.
     */
    public RadioButton clickTriggerRadio = null;
    /**
     * slide_ani_effec2, the radio that updateTriggerRadios checks for WITHEFFECT.
     */
    public RadioButton secondRadioButton = null;
    /**
     * slide_ani_effec3, the radio checked for AFTETEFFECT.
     */
    public RadioButton afterTriggerRadio = null;
    
    /**
     * Each enum setting starts at NONE until the user picks a value.
     *
     * Each of these starts at NONE and is only changed by setAnimationOption, so a field whose
     * option was never tapped stays NONE. animationType and extPresetIdType are read there to
     * choose the fly direction; extPresetIdType is also overwritten by shape_03 to shape_06.
     *
     * All option types start at NONE until loadAnimationInfo or a menu choice sets them.
     *
     * The trigger defaults to WITHEFFECT, and selectClickTrigger switches it to CLICKEFFECT.
     *
     * All four start at NONE, which no branch in selectAnimationButton accepts, so nothing is
     * highlighted until they are set.
     *
     * These four stay NONE until a preset is picked. Which pair changes depends on the component
     * flag in selectPreset.
     *
     * The plain (non-extended) selection fields. They start as NONE and are written only while
     * USE_ANIMATION_COMPONENT() is false.
     */
    public SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;

	/**
	 * Written by setAnimationOption, applyAnimationOptions and the popup listener in plain mode.
	 * onActionBarEvent sends it as an ordinal, so the caller sees the enum's position, not its
	 * name.
	 */
	public SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    /**
     * Shape of the shapes preset in plain mode. Component mode stores the shape in extPresetIdType
     * instead (CIRCLE, BOX, DIAMOND, PLUS).
     */
    public SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    /**
     * Wheel spoke count in plain mode. Component mode keeps it as a SPOKES_* sub type.
     */
    public SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    /**
     * Zoom center in plain mode. Component mode keeps it as the OBJECT_CENTER or SLIDE_CENTER sub
     * type.
     */
    public SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    
    // Preset type
    public SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	/**
	 * Together the extended fields name one preset: class (entrance, emphasis, exit, path), preset
	 * id and sub type. previewAnimation sends all three. onSaveInstanceState keeps only the class
	 * and the id.
	 */
	public SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE; 
	/**
	 * Also changed by the shape options. shape_03 to shape_06 store the chosen shape here,
	 * replacing the preset id.
	 */
	public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Direction or variant of the preset. For a preset other than FLY_IN, the fly branch of
	 * setAnimationOption stores FROM_* values here, and selectAnimationOption reads them back
	 * through its flyIn test.
	 */
	public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    
    /**
     * Unlike the other enum fields, the trigger starts at WITHEFFECT rather than NONE.
     *
     * The trigger starts as WITHEFFECT rather than NONE.
     *
     * Starts equal to AnimationDefaults.defaultTrigger, so an untouched screen returns WITHEFFECT.
     */
    public SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    /**
     * Copied from the engine by loadAnimationInfo and returned in the result. previewAnimation
     * does not use it; it sends AnimationDefaults.DEFALUT_DURATION instead.
     */
    public int duration = 0;
    /**
     * Handled like duration: loaded and returned, while previews use DEFALUT_DELAY.
     */
    public int delay = 0;
	/**
	 * Color int for the color presets, taken from the palette or from the engine's nColor.
	 * selectPreset resets it to white when a color preset is newly chosen.
	 */
	public int color = 0;
    public SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType2 = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    /**
     * Horizontal scale. setAnimationOption always writes it together with scaleYType, so the pair
     * comes from one tap. For example, axis scale_02 with size scale_05 gives NORMAL here and
     * SMALL vertically.
     */
    public SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE; 
    /**
     * Uses the same enum as scaleType. The two fields keep their values apart.
     *
     * The vertical scale uses the same enum as the horizontal scale.
     *
     * Vertical counterpart of scaleType. layoutScale matches on the pair of the two, not on either
     * one alone.
     */
    public SlideAPI.ANIMATION_SCALE_TYPE scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    /**
     * Rotation direction and angle in one value, such as COUNTERCLOCKWISE_180. It is written by
     * the rotate ids in setAnimationOption, and applyAnimationOptions sets CLOCKWISE_90 as the
     * default.
     */
    public SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    
    public int effectDuration;
    public int effectDelay;
    public int effectSpeed;
    public int repeatCount;

	//! Animation Category
	public TranSitionPopupMenu popupMenu;

    /**
     * Static accessors for the option popup and color palette listeners. Each setter returns the
     * value it stored.
     */
    public static TranSitionPopupMenu getPopupMenu(SlideAnimationAddActivity thiz) {
        return thiz.popupMenu;
    }

    /**
     * The popup click listener switches on this value to choose which enum the tapped item's id
     * belongs to.
     */
    public static int getAnimationCategory(SlideAnimationAddActivity thiz) {
        return thiz.animationCategoryIndex;
    }

    /**
     * Setters used from the popup click listener. Each one stores the converted enum and returns
     * it.
     */
    public static SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE setExtPresetSubType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE type) {
        thiz.extPresetSubType = type;
        return type;
    }

    public static SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE setExtPresetIdType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE type) {
        thiz.extPresetIdType = type;
        return type;
    }

    public static SlideAPI.ANIMATION_DIRECTION_TYPE setDirectionType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_DIRECTION_TYPE type) {
        thiz.directionType = type;
        return type;
    }

    public static SlideAPI.ANIMATION_SHAPE_TYPE setShapeType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_SHAPE_TYPE type) {
        thiz.shapeType = type;
        return type;
    }

    public static SlideAPI.ANIMATION_SPOKES_TYPE setSpokesType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_SPOKES_TYPE type) {
        thiz.spokesType = type;
        return type;
    }

    public static SlideAPI.ANIMATION_VANISHING_POINT_TYPE setVanishingPointType(SlideAnimationAddActivity thiz, SlideAPI.ANIMATION_VANISHING_POINT_TYPE type) {
        thiz.vanishingPointType = type;
        return type;
    }

    /**
     * The popup listener resets this to 0 after each pick.
     */
    public static int setSelectedIndex(SlideAnimationAddActivity thiz, int index) {
        thiz.selectedOptionIndex = index;
        return index;
    }

    public static SlideAnimationAddColorPalette getColorPalette(SlideAnimationAddActivity thiz) {
        return thiz.colorPalette;
    }

    /**
     * Called by the palette change handler with the palette's current color.
     */
    public static int setColor(SlideAnimationAddActivity thiz, int color) {
        thiz.color = color;
        return color;
    }

    // previewHandler message 9 enables the action bar buttons and 8 previews the new color.
    public static void refreshOptionPanel(SlideAnimationAddActivity thiz) {
        // Both messages go to the same handler in this order, so the action bar is enabled before
        // the preview starts.
        thiz.previewHandler.sendEmptyMessage(9);
        thiz.previewHandler.sendEmptyMessage(8);
    }
    public int selectedEffectIndex;
    public int selectedOptionIndex;
    
    public static final int[] optionLayoutIds = new int[] {
        R.id.ico_ani_option_8_fly_layout,
        R.id.ico_ani_option_2_fly_layout,
        R.id.ico_ani_option_4_fly_layout,
        R.id.ico_ani_option_split_layout,
        R.id.ico_ani_option_shape_layout,
        R.id.ico_ani_option_wheel_layout,
        R.id.ico_ani_option_randombar_layout,
        R.id.ico_ani_option_zoom_layout,
    };
    
    /**
     * Lookup list for the 49 first-row option buttons, in groups: 8_fly 0-7, 2_fly 8-9, 4_fly
     * 10-13, split 14-17, shape_01/02 18-19, wheel 20-24, randombar 25-26, zoom 27-28, rotate
     * 29-34, scale 35-41, opacity 42-45, sequence 46-48. For example,
     * optionIndexOf(ico_ani_option_scale_01) returns 35.
     */
    public static final int[] optionButtonIds = new int[] {
        R.id.ico_ani_option_8_fly_01,
        R.id.ico_ani_option_8_fly_02,
        R.id.ico_ani_option_8_fly_03,
        R.id.ico_ani_option_8_fly_04,
        R.id.ico_ani_option_8_fly_05,
        R.id.ico_ani_option_8_fly_06,
        R.id.ico_ani_option_8_fly_07,
        R.id.ico_ani_option_8_fly_08,
        R.id.ico_ani_option_2_fly_01,
        R.id.ico_ani_option_2_fly_02,
        R.id.ico_ani_option_4_fly_01,
        R.id.ico_ani_option_4_fly_02,
        R.id.ico_ani_option_4_fly_03,
        R.id.ico_ani_option_4_fly_04,
        R.id.ico_ani_option_split_01,
        R.id.ico_ani_option_split_02,
        R.id.ico_ani_option_split_03,
        R.id.ico_ani_option_split_04,
        R.id.ico_ani_option_shape_01,
        R.id.ico_ani_option_shape_02,
        R.id.ico_ani_option_wheel_01,
        R.id.ico_ani_option_wheel_02,
        R.id.ico_ani_option_wheel_03,
        R.id.ico_ani_option_wheel_04,
        R.id.ico_ani_option_wheel_05,
        R.id.ico_ani_option_randombar_01,
        R.id.ico_ani_option_randombar_02,
        R.id.ico_ani_option_zoom_01,
        R.id.ico_ani_option_zoom_02,
        R.id.ico_ani_option_rotate_01,
        R.id.ico_ani_option_rotate_02,
        R.id.ico_ani_option_rotate_03,
        R.id.ico_ani_option_rotate_04,
        R.id.ico_ani_option_rotate_05,
        R.id.ico_ani_option_rotate_06,
        R.id.ico_ani_option_scale_01,
        R.id.ico_ani_option_scale_02,
        R.id.ico_ani_option_scale_03,
        R.id.ico_ani_option_scale_04,
        R.id.ico_ani_option_scale_05,
        R.id.ico_ani_option_scale_06,
        R.id.ico_ani_option_scale_07,
        R.id.ico_ani_option_opacity_01,
        R.id.ico_ani_option_opacity_02,
        R.id.ico_ani_option_opacity_03,
        R.id.ico_ani_option_opacity_04,
        R.id.ico_ani_option_sequence_01,
        R.id.ico_ani_option_sequence_02,
        R.id.ico_ani_option_sequence_03,
    };
    
    /**
     * Second-row buttons: shapes at 0-3, rotate amounts at 4-7, scale sizes at 8-11. rotate_03 to
     * rotate_06 and scale_04 to scale_07 are also in optionButtonIds, so InitLayer puts the same
     * view into both arrays.
     */
    public static final int[] shapeButtonIds = new int[] {
        R.id.ico_ani_option_shape_03,
        R.id.ico_ani_option_shape_04,
        R.id.ico_ani_option_shape_05,
        R.id.ico_ani_option_shape_06,
        R.id.ico_ani_option_rotate_03,
        R.id.ico_ani_option_rotate_04,
        R.id.ico_ani_option_rotate_05,
        R.id.ico_ani_option_rotate_06,
        R.id.ico_ani_option_scale_04,
        R.id.ico_ani_option_scale_05,
        R.id.ico_ani_option_scale_06,
        R.id.ico_ani_option_scale_07,
    };
    
    /**
     * Icon ids grouped by tab: 13 entrance, 13 emphasis, 13 exit, then 5 route, 44 in all.
     */
    public static final int[] entranceButtonIds = new int[] {
    	R.id.ico_ani_entrance_01,
        R.id.ico_ani_entrance_02,
        R.id.ico_ani_entrance_03,
        R.id.ico_ani_entrance_04,
        R.id.ico_ani_entrance_05,
        R.id.ico_ani_entrance_06,
        R.id.ico_ani_entrance_07,
        R.id.ico_ani_entrance_08,
        R.id.ico_ani_entrance_09,
        R.id.ico_ani_entrance_10,
        R.id.ico_ani_entrance_11,
        R.id.ico_ani_entrance_12,
        R.id.ico_ani_entrance_13,
        R.id.ico_ani_emphasis_01,
        R.id.ico_ani_emphasis_02,
        R.id.ico_ani_emphasis_03,
        R.id.ico_ani_emphasis_04,
        R.id.ico_ani_emphasis_05,
        R.id.ico_ani_emphasis_06,
        R.id.ico_ani_emphasis_07,
        R.id.ico_ani_emphasis_08,
        R.id.ico_ani_emphasis_09,
        R.id.ico_ani_emphasis_10,
        R.id.ico_ani_emphasis_11,
        R.id.ico_ani_emphasis_12,
        R.id.ico_ani_emphasis_13,
        R.id.ico_ani_exit_01,
        R.id.ico_ani_exit_02,
        R.id.ico_ani_exit_03,
        R.id.ico_ani_exit_04,
        R.id.ico_ani_exit_05,
        R.id.ico_ani_exit_06,
        R.id.ico_ani_exit_07,
        R.id.ico_ani_exit_08,
        R.id.ico_ani_exit_09,
        R.id.ico_ani_exit_10,
        R.id.ico_ani_exit_11,
        R.id.ico_ani_exit_12,
        R.id.ico_ani_exit_13,
        R.id.ico_ani_route_01,
        R.id.ico_ani_route_02,
        R.id.ico_ani_route_03,
        R.id.ico_ani_route_04,
        R.id.ico_ani_route_05,
    };
    
    /**
     * Caption ids in the same order and count as entranceButtonIds.
     */
    public static final int[] entranceTextIds = new int[] {
        R.id.ico_ani_entrance_01_txt,
        R.id.ico_ani_entrance_02_txt,
        R.id.ico_ani_entrance_03_txt,
        R.id.ico_ani_entrance_04_txt,
        R.id.ico_ani_entrance_05_txt,
        R.id.ico_ani_entrance_06_txt,
        R.id.ico_ani_entrance_07_txt,
        R.id.ico_ani_entrance_08_txt,
        R.id.ico_ani_entrance_09_txt,
        R.id.ico_ani_entrance_10_txt,
        R.id.ico_ani_entrance_11_txt,
        R.id.ico_ani_entrance_12_txt,
        R.id.ico_ani_entrance_13_txt,
        R.id.ico_ani_emphasis_01_txt,
        R.id.ico_ani_emphasis_02_txt,
        R.id.ico_ani_emphasis_03_txt,
        R.id.ico_ani_emphasis_04_txt,
        R.id.ico_ani_emphasis_05_txt,
        R.id.ico_ani_emphasis_06_txt,
        R.id.ico_ani_emphasis_07_txt,
        R.id.ico_ani_emphasis_08_txt,
        R.id.ico_ani_emphasis_09_txt,
        R.id.ico_ani_emphasis_10_txt,
        R.id.ico_ani_emphasis_11_txt,
        R.id.ico_ani_emphasis_12_txt,
        R.id.ico_ani_emphasis_13_txt,
        R.id.ico_ani_exit_01_txt,
        R.id.ico_ani_exit_02_txt,
        R.id.ico_ani_exit_03_txt,
        R.id.ico_ani_exit_04_txt,
        R.id.ico_ani_exit_05_txt,
        R.id.ico_ani_exit_06_txt,
        R.id.ico_ani_exit_07_txt,
        R.id.ico_ani_exit_08_txt,
        R.id.ico_ani_exit_09_txt,
        R.id.ico_ani_exit_10_txt,
        R.id.ico_ani_exit_11_txt,
        R.id.ico_ani_exit_12_txt,
        R.id.ico_ani_exit_13_txt,
        R.id.ico_ani_route_01_txt,
        R.id.ico_ani_route_02_txt,
        R.id.ico_ani_route_03_txt,
        R.id.ico_ani_route_04_txt,
        R.id.ico_ani_route_05_txt,
    };
    
    public static final int[] entranceStringIds =new int[] {
    	R.string.slide_ani_ico_entrance_01,
        R.string.slide_ani_ico_entrance_02,
        R.string.slide_ani_ico_entrance_03,
        R.string.slide_ani_ico_entrance_04,
        R.string.dm_word_pagelayout_dividing,
        R.string.slide_ani_ico_entrance_06,
        R.string.slide_ani_ico_entrance_07,
        R.string.slide_ani_ico_entrance_08,
        R.string.slide_ani_ico_entrance_09,
        R.string.slide_ani_ico_entrance_10,
        R.string.dm_zoom,
        R.string.dm_rotate,
        R.string.slide_ani_ico_entrance_13,
        R.string.slide_ani_ico_emphasis_01,
        R.string.slide_ani_ico_emphasis_02,
        R.string.slide_ani_ico_emphasis_03,
        R.string.dm_rotate,
        R.string.slide_ani_ico_emphasis_05,
        R.string.slide_ani_ico_emphasis_06,
        R.string.slide_ani_ico_emphasis_07,
        R.string.slide_ani_ico_emphasis_08,
        R.string.slide_ani_ico_emphasis_09,
        R.string.slide_ani_ico_emphasis_10,
        R.string.slide_ani_ico_emphasis_11,
        R.string.slide_ani_ico_emphasis_12,
        R.string.slide_ani_ico_emphasis_13,
        R.string.slide_ani_ico_emphasis_14,
        R.string.dm_font_color,
        R.string.dm_font_underline,
        R.string.slide_ani_ico_emphasis_17,
        R.string.slide_ani_ico_emphasis_18,
     	R.string.slide_ani_frame_waves,
        R.string.slide_ani_ico_exit_01,
        R.string.slide_ani_ico_entrance_02,
        R.string.slide_ani_ico_exit_03,
        R.string.slide_ani_ico_exit_04,
        R.string.dm_word_pagelayout_dividing,
        R.string.slide_ani_ico_entrance_06,
        R.string.slide_ani_ico_entrance_07,
        R.string.slide_ani_ico_entrance_08,
        R.string.slide_ani_ico_entrance_09,
        R.string.slide_ani_ico_exit_10,
        R.string.dm_zoom,
        R.string.dm_rotate,
        R.string.slide_ani_ico_entrance_13,
    };

	//Animation layer
	protected SlideShowSurfaceView mSlideImage = null;
	/**
	 * GL view on which the engine plays the preview. OptionClicks, Option2Clicks, onClicks and
	 * onActionBarEvent test its visibility to decide whether a preview must be stopped first.
	 * setViewMode shows or hides mSlideImage over it.
	 */
	protected SlideShowGLSurfaceView mSlideGLImage = null;
	/**
	 * Starts at page 1, not 0.
	 *
	 * Passed as the page to play when the preview starts.
	 *
	 * Pages start at 1. This value fills slot 0 of the result when animationEnabled is true.
	 */
	public int currentPage = 1;
	// assigned in the constructor
	public final String animationTag;
    /**
     * Set when the screen is leaving. glRendererListener.onPlay returns early once it is true, so
     * a late play request does not restart the show.
     */
    public boolean finished = false;
    public View.OnClickListener buttonClickListener;
    public Handler mainHandler;


    /**
     * Only fills the final animationTag. The views are looked up later in InitLayer, after
     * onCreate has set the content view.
     */
    public SlideAnimationAddActivity()
    {
        animationTag = "SlideAnimationActivity";
    }
    
    /**
     * Called by onClicks before currentButton is replaced, so the old icon loses its highlight.
     * Both option panels are hidden, and selectPreset reopens whichever one the new preset needs.
     */
    private void hidePanels() {
        directionLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);

        // currentButton is null until the first icon is chosen or restored.
        if (currentButton != null) {
            currentButton.setSelected(false);
        }
    }

	/**
	 * Set by selectPreset: 8 for rotate, 9 for scale, 1 for the directional presets, 2 for shapes, 3
	 * for wheel, 4 for zoom, 5 for color and 7 for transparency.
	 *
	 * Chooses the captions in updateOptionLabels. Values 2, 8 and 9 show two labels. Every other
	 * value shows only directionText.
	 *
	 * Set by every branch of selectAnimation from the highest option group it adds. 1 means
	 * direction items only (group 0), 2 means direction plus shape (groups 0 and 1), 3 means
	 * spokes (group 2) and 4 means vanishing point (group 3). It stays 0 until an icon is chosen
	 * and is not reset when an unknown id comes in.
	 */
	public int animationCategoryIndex = 0;
    
    /**
     * Every exit path goes through here. Engine end mode and the GL slide-show end are requested
     * before finish(). releaseSlideGL waits 500 ms for the GL thread to run that end.
     */
    private void onFinish() {
        mSlideImage.EnableEndMode();
        releaseSlideGL();
        
        finish();
    }
    
    public View.OnClickListener clickListener = null;
    
    /**
     * Rebuilds the UI from the fields alone, in this order: tab panel, icon highlight (which also
     * restores the option row through selectPreset with false), palette color, trigger radio. It
     * is called after loadAnimationInfo in edit mode and after a restore or a configuration
     * change.
     */
    private void setSelectFromEngine() {
        updatePresetButtons();
        selectAnimationButton();
        applyPaletteColor();
        updateTriggerRadios();
    }
    
    /**
     * Starts true, so setViewMode(true) does nothing until the first setViewMode(false).
     * onDrawBitmap reads it to draw into the GL view while playing and into the still surface
     * otherwise.
     */
    public boolean isPlaying = true;

    /**
     * Becomes true in glRendererListener.onStart and is not cleared in this class. getBitmap and
     * onDrawBitmap do nothing while it is false.
     */
    public boolean isPreviewing = false;
    
    // Returns the position of the given id in shapeButtonIds, or 0 when it is not there.
    public final int shapeIndexOf(int id)
    {
        // Linear scan of the 12 ids. For example, rotate_05 is found at index 6. A missing id
        // gives 0, so callers then use the shape_03 button.
        for (int i = 0; i < shapeButtonIds.length; ++i) {
            int buttonId = shapeButtonIds[i];
            if (buttonId == id) {
                return i;
            }
        }
        
        return 0;
    }
    
    // Returns the position of the given id in optionButtonIds, or 0 when it is not there.
    public final int optionIndexOf(int nI)
    {
        // Linear scan of the 49 ids. A missing id, including 0, gives index 0, which is the
        // 8_fly_01 button.
        for (int k = 0; k < optionButtonIds.length; k++)
        {
            int s = optionButtonIds[k];
            if (s == nI)
                return k;
        }
        
        return 0;
    }
    
    /**
     * Created with the default Handler constructor while the activity is built on the main thread,
     * so its messages run on the main looper and may touch views. The numbers match the MSG_* and
     * PPT_PREVIEW_* constants: 1 still view, 2 GL view, 3 show still surface, 4 play, 8 preview, 9
     * enable the action bar.
     */
    public Handler previewHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {            
            
            case 2:
            {
            	setViewMode(true);            	
            }
            break;
            
            case 1:
            {
            	setViewMode(false);            	
            }
            break;
            
            case 3:
            {
            	// Only makes the still surface visible. onRestart and onConfigurationChanged post
            	// this message after 500 ms when no preset has been chosen yet.
            	mSlideImage.setVisibility(View.VISIBLE);
            }
            break;
            
            case 4:
    		{
    			// Same steps as playPreview: play preview mode 2 from currentPage, switch to the
    			// GL view, then ask for a frame.
    			mSlideGLImage.myRenderer.onPlaySlideShow(2, currentPage);
    			setViewMode(true);
    			mSlideGLImage.requestRender();
    		}break;
    		
            case 8:
    		{
    			previewAnimation();
    		}break;
    		
            case 9:
    		{
    			// Sent by OnPPTPreviewTimerStop and refreshOptionPanel. It undoes the
    			// SET_BTN_DISABLE that onClicks issues on each icon tap.
    			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
    		}break;
            }
        }
    };
    
    /**
     * Listener for the GL surface. Once the surface exists, the engine is told the screen size and
     * the renderer starts its slide show at that size.
     */
    public SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener slideGLListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {
		
		@Override
		public void onSurfaceCreated(int nWidth, int nHeight)
		{
			evInterface.IChangeScreen(1, nWidth, nHeight, 0);
			mSlideGLImage.myRenderer.onStartSlideShow(nWidth, nHeight);
			mSlideGLImage.requestRender();
		}
		
		@Override
		public void onSurfaceChanged(int nWidth, int nHeight) {}
		
		@Override
		public void onSurfaceDestroyed() {}
	};
	
	/**
	 * Listener for the still surface. Only a size change matters, and it forwards the new size to
	 * the engine through the same IChangeScreen call.
	 */
	public SlideShowSurfaceView.SlideShowSurfaceViewListener slideSurfaceListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {		
		@Override
		public void onSurfaceCreated(int nWidth, int nHeight) {}
		
		@Override
		public void onSurfaceChanged(int nWidth, int nHeight) {
			evInterface.IChangeScreen(1, nWidth, nHeight, 0);
		}
		
		@Override
		public void onWindowFocusChanged() {}
	};
    
    /**
     * Slide area, filled once from IGetSlideAreaForSlideShow on the first renderer start and kept
     * afterwards.
     */
    public Rect previewBounds = null;
    
    /**
     * Renderer callbacks that run the engine's slide show for the preview: onStart starts it at
     * the GL size, onPlay plays a page, and onContinue resumes it.
     */
    public SlideShowGLRenderer.SlideShowGLRendererListener glRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {
		
		@Override
		public void onUpdateSeekBar() {
			
		}
		
		@Override
		public void onStart(int nWidth, int nHeight) {
			// Set before the show starts, so onDrawBitmap and getBitmap begin serving frames.
			isPreviewing = true;
			// An empty data object is filled field by field. nPreview 2 and bExternalGL true are
			// the same values used when the show is ended in onCreate, onConfigurationChanged and
			// releaseSlideGL.
			SlideAPI.SlideShowData slideShowData = SlideAPI.getInstance().getEmptySlideShowData();        
	        slideShowData.nWidth = nWidth;
	        slideShowData.nHeight = nHeight;
	        slideShowData.nStartPage = currentPage;
            slideShowData.nDualViewWidth = 0;
            slideShowData.nDualViewHeight = 0;
            slideShowData.nPreview = 2;
	        slideShowData.bExternalGL = true;
	        
	        SlideAPI.getInstance().slideShowStart(slideShowData);
			
            // Only the first start queries the slide area.
            if (previewBounds == null)
            {
                previewBounds = new Rect();
                evInterface.IGetSlideAreaForSlideShow(previewBounds);
            }
		}
		
		@Override
		public void onPlay(int nTypePreview, int nPage) {
			// Only preview type 2 is handled, and nothing plays once finished is set.
			if (nTypePreview == 2)
			{
				if (finished)
					return;
				
                SlideAPI.getInstance().playSlideShow(2, nPage, -1, false);
				
				previewHandler.sendEmptyMessage(5);
			}
		}
		
		@Override
		public void onContinue() {
			SlideAPI.getInstance().continueSlideShow();
		}
	};
    
    /**
     * Any message plays the preview. OnPptSlideAnimationPreview sends one after re-enabling the
     * palette.
     */
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	playPreview();
        }
    };

	/*
	 * 애니메이션 추가
	 */
	public SlideAPI.ANIMATION_TRANSPARENT_TYPE	 	transparentType		 =	SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;

    /**
	 * animation option 적용시
	 * @param id
	 */
	public final void setAnimationOption(int id){
		// Maps one option button id to the field it controls. The component branch writes
		// extPresetSubType, or extPresetIdType for shapes. The plain branch writes directionType,
		// shapeType, spokesType or vanishingPointType. Rotate, scale and opacity write the same
		// shared fields in both branches. Ids outside these groups, such as the sequence buttons,
		// change nothing.
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() == true){
			// The eight fly buttons give an entry direction for FLY_IN and an exit sub type for
			// any other preset. For example, fly_03 gives FROM_LEFT when extPresetIdType is FLY_IN
			// and FROM_RIGHT otherwise.
			if(id == R.id.ico_ani_option_8_fly_01){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
				}
			}else if(id == R.id.ico_ani_option_8_fly_02){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_03){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_04){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_05){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				}
			}else if(id == R.id.ico_ani_option_8_fly_06){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
				}
			}else if(id ==R.id.ico_ani_option_8_fly_07){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_08){
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
				}else{
					extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
				}
			}else if(id == R.id.ico_ani_option_2_fly_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			}else if(id == R.id.ico_ani_option_2_fly_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
			}else if(id == R.id.ico_ani_option_4_fly_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			}else if(id == R.id.ico_ani_option_4_fly_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
			}else if(id == R.id.ico_ani_option_4_fly_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
			}else if(id == R.id.ico_ani_option_4_fly_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
			}else if(id == R.id.ico_ani_option_split_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			}else if(id == R.id.ico_ani_option_split_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
			}else if(id == R.id.ico_ani_option_split_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
			}else if(id == R.id.ico_ani_option_split_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
			}else if(id == R.id.ico_ani_option_shape_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
			}else if(id == R.id.ico_ani_option_shape_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
			}else if(id == R.id.ico_ani_option_shape_03){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			}else if(id == R.id.ico_ani_option_shape_04){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
			}else if(id == R.id.ico_ani_option_shape_05){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
			}else if(id == R.id.ico_ani_option_shape_06){
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
			}else if(id == R.id.ico_ani_option_wheel_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			}else if(id == R.id.ico_ani_option_wheel_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
			}else if(id == R.id.ico_ani_option_wheel_03){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
			}else if(id == R.id.ico_ani_option_wheel_04){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
			}else if(id == R.id.ico_ani_option_wheel_05){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
			}else if(id == R.id.ico_ani_option_randombar_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			}else if(id == R.id.ico_ani_option_randombar_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
			}else if(id == R.id.ico_ani_option_zoom_01){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			}else if(id == R.id.ico_ani_option_zoom_02){
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
			}else {
				// Rotate and scale options come in two rows. A direction or axis tap pairs with
				// the amount in lastSelectedOptionButton, and an amount tap pairs with the
				// direction in firstOptionButton, so the result always reflects both rows.
				if(id == R.id.ico_ani_option_rotate_01){

					// With no amount chosen yet, clockwise defaults to CLOCKWISE_90. rotate_02
					// below reads lastSelectedOptionButton directly and needs it set.
					if(lastSelectedOptionButton == null){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}

				}else if(id == R.id.ico_ani_option_rotate_02){

					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}else if(id  == R.id.ico_ani_option_rotate_03){

					// Example: with firstOptionButton on rotate_02, a tap on rotate_03 gives
					// COUNTERCLOCKWISE_90.
					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}

				}else if(id ==R.id.ico_ani_option_rotate_04){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}
				}else if(id == R.id.ico_ani_option_rotate_05){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}
				}else if(id == R.id.ico_ani_option_rotate_06){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}
				else if(id == R.id.ico_ani_option_scale_01){
					if(lastSelectedOptionButton != null){
						if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
							scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                            scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						}
					}
				}
				else if(id == R.id.ico_ani_option_scale_02){
					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }
				}
				else if(id  == R.id.ico_ani_option_scale_03){

					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
                    }

				}
				else if(id ==R.id.ico_ani_option_scale_04){

					// Example: with axis scale_02 already chosen, a tap on size scale_04 gives
					// NORMAL horizontally and SNIPPETY vertically.
					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
                    }
				}
				else if(id == R.id.ico_ani_option_scale_05){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
                    }
				}
				else if(id == R.id.ico_ani_option_scale_06){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
                    }
				}
				else if(id == R.id.ico_ani_option_scale_07){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
                    }
				}
				else if(id ==R.id.ico_ani_option_opacity_01){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
				}
				else if(id ==R.id.ico_ani_option_opacity_02){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
				}
				else if(id ==R.id.ico_ani_option_opacity_03){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
				}
				else if(id ==R.id.ico_ani_option_opacity_04){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
				}

			}

		}else{
			// This path takes the same ids but writes directionType, shapeType, spokesType and
			// vanishingPointType, and tests animationType instead of extPresetIdType. The rotate,
			// scale and opacity handling below matches the component path.
			if(id == R.id.ico_ani_option_8_fly_01){
				// Unlike the component path, exit directions here use the TO_* values or bare
				// RIGHT and LEFT. selectAnimationOption's plain branch pairs each one with the
				// FROM_* value of the same button.
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				}else{
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			}else if(id == R.id.ico_ani_option_8_fly_02){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
				}else{
					directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_03){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT;
				}
			}else if(id ==R.id.ico_ani_option_8_fly_04){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
				}else{
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
				}
			}else if(id == R.id.ico_ani_option_8_fly_05){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
				}
			}else if(id == R.id.ico_ani_option_8_fly_06){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
				}
			}else if(id ==R.id.ico_ani_option_8_fly_07){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
				}else{
					directionType =	SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT;
				}

			}else if(id == R.id.ico_ani_option_8_fly_08){
				if(animationType==SlideAPI.ANIMATION_TYPE.FLY_IN){
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
				}else{
					directionType =		SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
				}
			}else if(id == R.id.ico_ani_option_2_fly_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			}else if(id == R.id.ico_ani_option_2_fly_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
			}else if(id == R.id.ico_ani_option_4_fly_01){
				// The four-way buttons map to the same FROM_* values as in the component path.
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			}else if(id == R.id.ico_ani_option_4_fly_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
			}else if(id == R.id.ico_ani_option_4_fly_03){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
			}else if(id == R.id.ico_ani_option_4_fly_04){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
			}else if(id == R.id.ico_ani_option_split_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			}else if(id == R.id.ico_ani_option_split_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
			}else if(id == R.id.ico_ani_option_split_03){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
			}else if(id == R.id.ico_ani_option_split_04){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
			}else if(id == R.id.ico_ani_option_shape_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
			}else if(id == R.id.ico_ani_option_shape_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.OUT;
			}else if(id == R.id.ico_ani_option_shape_03){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
			}else if(id == R.id.ico_ani_option_shape_04){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.BOX;
			}else if(id == R.id.ico_ani_option_shape_05){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND;
			}else if(id == R.id.ico_ani_option_shape_06){
				shapeType = 		SlideAPI.ANIMATION_SHAPE_TYPE.PLUS;
			}else if(id == R.id.ico_ani_option_wheel_01){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
			}else if(id == R.id.ico_ani_option_wheel_02){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2;
			}else if(id == R.id.ico_ani_option_wheel_03){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3;
			}else if(id == R.id.ico_ani_option_wheel_04){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4;
			}else if(id == R.id.ico_ani_option_wheel_05){
				spokesType = 		SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8;
			}else if(id == R.id.ico_ani_option_randombar_01){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			}else if(id == R.id.ico_ani_option_randombar_02){
				directionType = 	SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL;
			}else if(id == R.id.ico_ani_option_zoom_01){
				vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			}else if(id == R.id.ico_ani_option_zoom_02){
				vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
			}else {
				if(id == R.id.ico_ani_option_rotate_01){
					// As in the component path, clockwise defaults to CLOCKWISE_90 while no
					// amount has been recorded.
					if(lastSelectedOptionButton == null || lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}

				}else if(id == R.id.ico_ani_option_rotate_02){

					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_03){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_04){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_05){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_rotate_06){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}else if(id  == R.id.ico_ani_option_rotate_03){

					// Example: with firstOptionButton on rotate_01, a tap on rotate_04 gives
					// CLOCKWISE_180.
					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
					}

				}else if(id ==R.id.ico_ani_option_rotate_04){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
					}
				}else if(id == R.id.ico_ani_option_rotate_05){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
					}
				}else if(id == R.id.ico_ani_option_rotate_06){

					if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_01){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_rotate_02){
						rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
					}
				}
				else if(id == R.id.ico_ani_option_scale_01){
					// The same (amount, NORMAL) rule and null test as scale_01 above.
					if(lastSelectedOptionButton == null){
						// no amount recorded yet; scaleType and scaleYType stay as they are
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }
				}
				else if(id == R.id.ico_ani_option_scale_02){
					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
						scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
					}
				}
				else if(id  == R.id.ico_ani_option_scale_03){

					if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_04){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
					}else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_05){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
                    }else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_06){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
                    }else if(lastSelectedOptionButton.getId() == R.id.ico_ani_option_scale_07){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
					}

				}
				else if(id ==R.id.ico_ani_option_scale_04){

					// Example: with axis scale_03 chosen earlier, a tap on size scale_04 gives
					// SNIPPETY on both axes.
					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
					}else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleYType = scaleType;
					}
				}
				else if(id == R.id.ico_ani_option_scale_05){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                        scaleYType = scaleType;
					}
				}
				else if(id == R.id.ico_ani_option_scale_06){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                        scaleYType = scaleType;
					}
				}
				else if(id == R.id.ico_ani_option_scale_07){

					if(firstOptionButton.getId() == R.id.ico_ani_option_scale_01){
                        scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_02){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                        scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                    }else if(firstOptionButton.getId() == R.id.ico_ani_option_scale_03){
						scaleType = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                        scaleYType = scaleType;
					}
				}
				else if(id ==R.id.ico_ani_option_opacity_01){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
				}
				else if(id ==R.id.ico_ani_option_opacity_02){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
				}
				else if(id ==R.id.ico_ani_option_opacity_03){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
				}
				else if(id ==R.id.ico_ani_option_opacity_04){
					transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
				}
			}
		}
	}

    public ImageButton exit07Button = null;

    /**
     * Reads the animation settings of the currently selected animation from the engine.
     */
    public final void loadAnimationInfo() {
        // Reads the stored entry at currentSelection and fills both field sets, extended and
        // plain, so either mode finds its values afterwards.
        SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimationInfo(currentSelection);
        extPresetClassType = animationInfo.oPresetClassType;
        extPresetIdType = animationInfo.oPresetIDType;
        extPresetSubType = animationInfo.oPresetSubType;
        animationType = animationInfo.oAnimationType;
        directionType = animationInfo.oDirection;
        shapeType = animationInfo.oShapeType;
        spokesType = animationInfo.oSpokes;
        vanishingPointType = animationInfo.oPointType;
        presetType = animationInfo.oPreset;
        triggerType = animationInfo.oTriggerType;
        // The cast narrows the value to int. previewAnimation and the result array pass this int
        // on.
        color = (int) animationInfo.nColor;
        transparentType = animationInfo.oTranparent;
        scaleType = animationInfo.oScaleX;
        scaleYType = animationInfo.oScaleY;
        // duration and delay are loaded only to be returned in the result array.
        duration = animationInfo.nDuration;
        delay = animationInfo.nDelay;
        rotateType = animationInfo.oAngle;
    }

    /**
     * Returns false for the effects that have no effect option.
     */
    public final boolean hasEffectOption() {
        // Requires currentButton to be set. The listed ids are the presets for which onClicks sets
        // only class and id. Route ids are not listed, so for them the method returns true.
        int buttonId = currentButton.getId();
        return buttonId != R.id.ico_ani_entrance_01 && buttonId != R.id.ico_ani_entrance_02
                && buttonId != R.id.ico_ani_entrance_10 && buttonId != R.id.ico_ani_entrance_12
                && buttonId != R.id.ico_ani_entrance_13 && buttonId != R.id.ico_ani_emphasis_01
                && buttonId != R.id.ico_ani_emphasis_03 && buttonId != R.id.ico_ani_emphasis_06
                && buttonId != R.id.ico_ani_emphasis_07 && buttonId != R.id.ico_ani_emphasis_08
                && buttonId != R.id.ico_ani_emphasis_11 && buttonId != R.id.ico_ani_exit_01
                && buttonId != R.id.ico_ani_exit_02 && buttonId != R.id.ico_ani_exit_10
                && buttonId != R.id.ico_ani_exit_12 && buttonId != R.id.ico_ani_exit_13;
    }

    /**
     * True for the four presets with a second option row: shapes (entrance_07, exit_07), rotate
     * (emphasis_04) and scale (emphasis_05). For these, selectPreset also selects a button from
     * shapeOptionButtons.
     */
    public final boolean isSpecialEffect() {
        int buttonId = currentButton.getId();
        return buttonId == R.id.ico_ani_entrance_07 || buttonId == R.id.ico_ani_emphasis_04
                || buttonId == R.id.ico_ani_emphasis_05 || buttonId == R.id.ico_ani_exit_07;
    }

    @Override
    public int[] GetPageList() {
        // Reports no pages, as GetPageListCount does with 0.
        return new int[0];
    }

    public final void clearSelectedOptions() {
        // Deselects only the two buttons stored in firstOptionButton and lastSelectedOptionButton.
        // The fields keep pointing at them.
        View firstOption = this.firstOptionButton;
        if (firstOption != null) {
            firstOption.setSelected(false);
        }
        View lastOption = this.lastSelectedOptionButton;
        if (lastOption != null) {
            lastOption.setSelected(false);
        }
    }

    /**
     * Plays preview mode 2 from currentPage, requests a GL frame and switches to the GL view.
     * setViewMode hides the still surface only when the mode actually changes.
     */
    public final void playPreview() {
        mSlideGLImage.myRenderer.onPlaySlideShow(2, currentPage);
        mSlideGLImage.requestRender();
        setViewMode(true);
    }

    /**
     * Builds the action bar, looks up every view and wires the listeners. It must run after
     * setContentView. onConfigurationChanged calls it again after a new setContentView, which
     * replaces every view field, the popup and the action bar.
     */
    public void InitLayer() {

        // Uses the add bar unless the screen is editing an existing animation.
        ActionBarDefine.ActionBarType type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;

        if (!animationEnabled) {
            type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;
        }

        mActionBar = new PhEditActionBar(this, this, type, GUIStyleInfo.StyleType.eSlide);
        mActionBar.show();
        // Buttons start disabled. An option change, a trigger radio click or an engine callback
        // enables them.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);

        // Popup item ids are enum ordinals (set through addMenu and setId), so
        // values()[view.getId()] turns the tapped item back into its enum constant. The category
        // set by selectAnimation decides which enum: 1 direction, 2 direction or shape, 3 spokes,
        // 4 vanishing point.
        clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Every popup row is deselected first, so only the tapped item ends up selected.
                for (int i = 0; i < TranSitionPopupMenu.getMenuContainer(getPopupMenu(SlideAnimationAddActivity.this)).getChildCount(); i++) {
                    TranSitionPopupMenu.getMenuContainer(getPopupMenu(SlideAnimationAddActivity.this)).getChildAt(i).setSelected(false);
                }


                if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
                    switch (getAnimationCategory(SlideAnimationAddActivity.this)) {
                        case 1:
                            setExtPresetSubType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[view.getId()]);
                            break;
                        case 2:
                            // In the shape category, IN and OUT are the direction items and any
                            // other id is read as a shape. For example, tapping the CIRCLE item
                            // passes CIRCLE.ordinal() and sets extPresetIdType to CIRCLE.
                            if ((view.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal()) || (view.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal())) {
                                setExtPresetSubType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[view.getId()]);
                            } else {
                                setExtPresetIdType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[view.getId()]);
                            }
                            break;
                        case 3:
                            setExtPresetSubType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[view.getId()]);
                            break;
                        case 4:
                            setExtPresetSubType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[view.getId()]);
                            break;
                    }
                } else {
                    switch (getAnimationCategory(SlideAnimationAddActivity.this)) {
                        case 1:
                            setDirectionType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_DIRECTION_TYPE.values()[view.getId()]);
                            break;
                        case 2:
                            // Same split as above, with ANIMATION_DIRECTION_TYPE for IN and OUT
                            // and ANIMATION_SHAPE_TYPE for the rest.
                            if ((view.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal()) || (view.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal())) {
                                setDirectionType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_DIRECTION_TYPE.values()[view.getId()]);
                            } else {
                                setShapeType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_SHAPE_TYPE.values()[view.getId()]);
                            }
                            break;
                        case 3:
                            setSpokesType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_SPOKES_TYPE.values()[view.getId()]);
                            break;
                        case 4:
                            setVanishingPointType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[view.getId()]);
                            break;
                    }
                }
                view.setSelected(true);
                setSelectedIndex(SlideAnimationAddActivity.this, 0);
                // The popup closes after each pick.
                getPopupMenu(SlideAnimationAddActivity.this).dismiss();
            }
        };
        mRootView = (LinearLayout)findViewById(R.id.root_view);
        entranceAppearButton = (ImageButton) findViewById(R.id.ico_ani_entrance_01);
        entranceFadeButton = (ImageButton) findViewById(R.id.ico_ani_entrance_02);
        entrance03Button = (ImageButton) findViewById(R.id.ico_ani_entrance_03);
        entrance04Button = (ImageButton) findViewById(R.id.ico_ani_entrance_04);
        entrance05Button = (ImageButton) findViewById(R.id.ico_ani_entrance_05);
        entrance06Button = (ImageButton) findViewById(R.id.ico_ani_entrance_06);
        entrance07Button = (ImageButton) findViewById(R.id.ico_ani_entrance_07);
        entranceWheelButton = (ImageButton) findViewById(R.id.ico_ani_entrance_08);
        entranceRandomBarsButton = (ImageButton) findViewById(R.id.ico_ani_entrance_09);
        entranceGrowTurnButton = (ImageButton) findViewById(R.id.ico_ani_entrance_10);

        entrance11Button = (ImageButton) findViewById(R.id.ico_ani_entrance_11);
        entranceRotateButton = (ImageButton) findViewById(R.id.ico_ani_entrance_12);
        entranceBounceButton = (ImageButton) findViewById(R.id.ico_ani_entrance_13);
        emphasisPulseButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_01);
        emphasis02Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_02);
        emphasis03Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_03);
        emphasis04Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_04);

        emphasisGrowShrinkButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_05);
        emphasis06Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_06);
        emphasisDarkenButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_07);
        emphasis08Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_08);

        emphasisTransparencyButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_09);
        emphasisObjectColorButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_10);
        emphasisComplementaryColorButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_11);
        emphasisLineColorButton = (ImageButton) findViewById(R.id.ico_ani_emphasis_12);
        emphasis13Button = (ImageButton) findViewById(R.id.ico_ani_emphasis_13);

        exit01Button = (ImageButton) findViewById(R.id.ico_ani_exit_01);
        exit02Button = (ImageButton) findViewById(R.id.ico_ani_exit_02);
        exit03Button = (ImageButton) findViewById(R.id.ico_ani_exit_03);
        exit04Button = (ImageButton) findViewById(R.id.ico_ani_exit_04);
        exit05Button = (ImageButton) findViewById(R.id.ico_ani_exit_05);
        exit06Button = (ImageButton) findViewById(R.id.ico_ani_exit_06);
        // exit_07 goes into exitShapesButton, the field selectAnimationButton uses for the exit
        // shape ids.
        exitShapesButton = (ImageButton) findViewById(R.id.ico_ani_exit_07);
        exitWheelButton = (ImageButton) findViewById(R.id.ico_ani_exit_08);
        exitRandomBarsButton = (ImageButton) findViewById(R.id.ico_ani_exit_09);
        exit10Button = (ImageButton) findViewById(R.id.ico_ani_exit_10);
        exit11Button = (ImageButton) findViewById(R.id.ico_ani_exit_11);
        exit12Button = (ImageButton) findViewById(R.id.ico_ani_exit_12);
        exitBounceButton = (ImageButton) findViewById(R.id.ico_ani_exit_13);

        // Path
        pathLineDownButton = (ImageButton) findViewById(R.id.ico_ani_route_01);
        pathOvalDownButton = (ImageButton) findViewById(R.id.ico_ani_route_02);
        pathRotateDownButton = (ImageButton) findViewById(R.id.ico_ani_route_03);
        pathBuzzsawButton = (ImageButton) findViewById(R.id.ico_ani_route_04);
        pathRepeatHorizontalFigureButton = (ImageButton) findViewById(R.id.ico_ani_route_05);

        appealLayout = (LinearLayout) findViewById(R.id.slide_animation_appeal_layout);
        emphasisLayout = (LinearLayout) findViewById(R.id.slide_animation_emphasis_layout);
        exitLayout = (LinearLayout) findViewById(R.id.slide_animation_exit_layout);
        exitPanel = (LinearLayout) findViewById(R.id.slide_animation_route_layout);

        appealButton = (Button) findViewById(R.id.slide_animation_appeal);
        emphasisButton = (Button) findViewById(R.id.slide_animation_emphasis);
        exitButton = (Button) findViewById(R.id.slide_animation_exit);
        pathButton = (Button) findViewById(R.id.slide_animation_route);

        colorLayout = (LinearLayout) findViewById(R.id.ico_ani_option_colorpicker_layout);
        colorPalette = (SlideAnimationAddColorPalette) findViewById(R.id.slide_animation_color_palette);

        // Gives the palette this activity as its interface before the change handler is attached.
        colorPalette.setCommonInterface(this);
        // The option rows are compared by reference later, so these must be the same instances
        // that selectPreset stores.
        directionLayout = (LinearLayout) findViewById(R.id.ico_ani_option_direction_layout);
        flyEightLayout = (LinearLayout) findViewById(R.id.ico_ani_option_8_fly_layout);
        floatUpLayout = (LinearLayout) findViewById(R.id.ico_ani_option_2_fly_layout);
        flyFourLayout = (LinearLayout) findViewById(R.id.ico_ani_option_4_fly_layout);
        horizontalInLayout = (LinearLayout) findViewById(R.id.ico_ani_option_split_layout);
        circleLayout = (LinearLayout) findViewById(R.id.ico_ani_option_shape_layout);
        layoutWheel = (LinearLayout) findViewById(R.id.ico_ani_option_wheel_layout);
        horizontalLayout = (LinearLayout) findViewById(R.id.ico_ani_option_randombar_layout);
        layoutZoom = (LinearLayout) findViewById(R.id.ico_ani_option_zoom_layout);
        layoutRotate = (LinearLayout) findViewById(R.id.ico_ani_option_rotate_layout);
        layoutScale = (LinearLayout) findViewById(R.id.ico_ani_option_scale_layout);
        transparentLayout = (LinearLayout) findViewById(R.id.ico_ani_option_opacity_layout);
        directionText = (TextView) findViewById(R.id.ico_slide_animation_option_direction_txt);
        delayLabel = (TextView) findViewById(R.id.ico_slide_animation_option_diagram_txt);

        // Trigger radios effec1 to effec3; their group reports to onCheckedChanged.
        clickTriggerRadio = (RadioButton) findViewById(R.id.slide_ani_effec1);
        secondRadioButton = (RadioButton) findViewById(R.id.slide_ani_effec2);
        afterTriggerRadio = (RadioButton) findViewById(R.id.slide_ani_effec3);
        directionRadioGroup = (RadioGroup) findViewById(R.id.slide_ani_group);
        directionRadioGroup.setOnCheckedChangeListener(this);
        // Slot i holds the view for optionButtonIds[i], the order that optionIndexOf depends on.
        for (int i = 0; i < optionButtonIds.length; i++) {
            animationOptionButtons[i] = (ImageButton) findViewById(optionButtonIds[i]);
        }
        // Same for the second row. The rotate and scale amount views end up in both arrays.
        for (int i = 0; i < shapeButtonIds.length; i++) {
            shapeOptionButtons[i] = (ImageButton) findViewById(shapeButtonIds[i]);
        }
        // On a palette change the color is stored and the running effect is stopped with
        // END_WAITING. The palette is then disabled until OnPptSlideAnimationPreview turns it back
        // on, so it takes no input while the new preview is prepared.
        this.colorPalette.setOnChangeColorHandler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                setColor(SlideAnimationAddActivity.this, getColorPalette(SlideAnimationAddActivity.this).getColor());
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
                getColorPalette(SlideAnimationAddActivity.this).setEnabled(false);

                // Queues the action bar enable and then the preview with the new color.
                refreshOptionPanel(SlideAnimationAddActivity.this);

                return true;
            }
        });
        // -1 is the int value of Color.WHITE.
        this.colorPalette.setColor(-1);
        // Menu type 0. The popup's items call clickListener above.
        this.popupMenu = new TranSitionPopupMenu(this, 0, this.clickListener);

        mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_preview_gl_image);

        mSlideImage = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
        // Places the still surface above the GL surface. setViewMode hides it while the preview
        // plays.
        mSlideImage.setZOrderMediaOverlay(true);
        // Hidden at start. previewHandler message 3 or setViewMode(false) shows it.
        mSlideImage.setVisibility(View.INVISIBLE);
        mSlideGLImage.setSlideShowSurfaceViewListener(slideGLListener);
        mSlideImage.setSlideShowSurfaceViewListener(slideSurfaceListener);
        mSlideGLImage.myRenderer.setSlideShowGLRendererListener(glRendererListener);
    }

    /**
     * Resets the effect options to NONE; the direction and sub type only when requested.
     */
    public final void resetOptions(boolean resetDirection) {
        // onClicks passes true, so a new icon also clears the direction. Preset class, preset id
        // and animation type are not reset here.
        if (resetDirection) {
            extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
            directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
        }
        shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
        spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
        vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
        transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
        rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
        // The chained assignment sets both scale fields to NONE.
        scaleYType = scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    }

    /**
     * Only drops the references. The caller must hide the layouts first, as selectPreset does with
     * setOptionVisible(false); otherwise they stay visible with no slot pointing at them.
     */
    public final void clearOptionLayouts() {
        for (int i = 0; i < animationLayouts.length; i++) {
            animationLayouts[i] = null;
        }
    }

    /**
     * Pushes the stored color into the palette view. Used when a selection is restored.
     */
    public final void applyPaletteColor() {
        colorPalette.setColor(color);
    }

	/*
	 * 슬라이드 애니메이션 그래픽 선택시 사용되는 Activity
	 */

    final static int PPT_PREVIEW_TIMER_OVER = 1;	// ppt 미리보기 timer 완료 메시지.
    /**
     * Both values are previewHandler cases: 1 switches to the still view and 9 enables the action
     * bar buttons.
     */
    final static int PPT_PREVIEW_TIMER_STOP = 9;	// ppt 미리보기 timer stop 메시지.
	
	@Override
	public void OnPptSlideShowEffectEnd(int iParam) {
		// Only iParam 0 switches back to the still view. onConfigurationChanged calls this with 0
		// to get that switch directly.
		if (iParam == 0) {
			// 애니메이션이 끝나면,TIMER 삭제
			previewHandler.sendEmptyMessage(PPT_PREVIEW_TIMER_OVER);
		}
		
	}
	
	@Override
	public void OnPPTPreviewTimerStop() {	
		// Turns the action bar back on through previewHandler.
		previewHandler.sendEmptyMessage(PPT_PREVIEW_TIMER_STOP);		
	}
	
	@Override
	public void OnPptSlideAnimationPreview() {

		// Re-enables the palette that the color change handler disabled, then plays the preview
		// through animationHandler.
		colorPalette.setEnabled(true);
		animationHandler.sendEmptyMessage(0);
		
	}
	
	/**
	 * 선택된 애니메이션 레이아웃에 맞는 기본 옵션을 설정한다.
	 */
	public final void applyAnimationOptions() {

		// Sets the default option of the new layout. In the component branch the fly layout writes
		// only the plain directionType; its extended sub type comes from the setAnimationOption
		// call that selectPreset makes next with fly_01. Each default matches the first button:
		// for scale, SNIPPETY and NORMAL, as scale_01 with scale_04 would give.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
			if (animationLayouts[0] == flyEightLayout) {
				// FLY_IN starts from the bottom and FLY_OUT goes to the top. Any other type leaves
				// directionType unchanged.
				if (animationType == SlideAPI.ANIMATION_TYPE.FLY_IN) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				} else if (animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			} else if ( animationLayouts[0] == floatUpLayout ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			} else if ( animationLayouts[0] == flyFourLayout ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			} else if (animationLayouts[0] == horizontalInLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			} else if ( animationLayouts[0] == circleLayout ) {
				// Shapes need both a direction and a shape. CIRCLE matches the first shape button,
				// shape_03.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			} else if ( animationLayouts[0] == layoutWheel ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			} else if ( animationLayouts[0] == horizontalLayout ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			} else if ( animationLayouts[0] == layoutZoom ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			} else if (animationLayouts[0] == layoutRotate) {
				rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if (animationLayouts[0] == layoutScale) {
				scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
			} else if ( animationLayouts[0] == transparentLayout) {
				transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}			
		} else {
			if (animationLayouts[0] == flyEightLayout) {
				if (animationType == SlideAPI.ANIMATION_TYPE.FLY_IN) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				} else if (animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
				
			} else if ( animationLayouts[0] == floatUpLayout ) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			} else if ( animationLayouts[0] == flyFourLayout ) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			} else if (animationLayouts[0] == horizontalInLayout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			} else if ( animationLayouts[0] == circleLayout ) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
				shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
			} else if ( animationLayouts[0] == layoutWheel ) {
				spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
			} else if ( animationLayouts[0] == horizontalLayout ) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			} else if ( animationLayouts[0] == layoutZoom ) {
				vanishingPointType= SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			} else if (animationLayouts[0] == layoutRotate) {
				rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if (animationLayouts[0] == layoutScale) {
				scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
			} else if ( animationLayouts[0] == transparentLayout) {
				transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}
			
		}
		
	}
	
	/**
	 * 효과 변경 처리 Option 버튼을 클릭시 호출되는 처리
	 * @param view 선택된 버튼
	 */
	public void Option2Clicks(View view){
	    
	    /*
         * 만약 애니메이션이 재생중이면......
         */
        if(mSlideGLImage.getVisibility()==View.VISIBLE){
            
            // A preview that is still playing is stopped before the option changes, and the view
            // goes back to the still slide.
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
            
        }
	    // Only the second row's previous button is deselected; the first row keeps its highlight.
	    View oldv = lastSelectedOptionButton;
		if (oldv != null)
		{
			oldv.setSelected(false);
		}		
		view.setSelected(true);
		
		// Stored before setAnimationOption runs, because direction and axis taps there read this
		// field for the amount.
		lastSelectedOptionButton = (ImageButton)view;

		int id = lastSelectedOptionButton.getId();
		
		setAnimationOption( id );
		// Enables the action bar, since an option change is something to confirm.
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		
		// Sends the updated fields to the engine for a new preview.
		previewAnimation();
	}
	
	/**
	 * 효과 변경 처리 Option 버튼을 클릭시 호출되는 처리
	 * @param view 선택된 버튼
	 */
	public void OptionClicks(View view){
	    
	    /*
	     * 만약 애니메이션이 재생중이면......
	     */
	    if(mSlideGLImage.getVisibility()==View.VISIBLE){
	        
	        // Same stop-and-switch as in Option2Clicks.
	        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
	        setViewMode(false);
	        
	    }
	    /* 버튼 이벤트  */
		View oldv = firstOptionButton;
		if (oldv != null)
		{
			oldv.setSelected(false);
		}		
		view.setSelected(true);
		
		
		// Stored before setAnimationOption runs, because it reads this field when an amount or
		// size id comes in.
		firstOptionButton = (ImageButton)view;

		int id = firstOptionButton.getId();
		
		setAnimationOption( id );
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		
		previewAnimation();
		
	}

	/**
	 * 강조 효과 버튼을 선택 상태로 하고 해당 레이아웃을 보여준다.
	 */
	public final void showEffectOptions() {
		// Opens the entrance tab, which onCreate uses as the starting tab in create mode.
		appealButton.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);		
	}
	
	public final void selectClickTrigger() {
		// In create mode the trigger starts as the click trigger, replacing the field's WITHEFFECT
		// default.
		triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		// setChecked also fires onCheckedChanged, which writes the same CLICKEFFECT again.
		clickTriggerRadio.setChecked(true);
	}

	/**
	 * exit02Button holds ico_ani_exit_02 (exit FADE), exit03Button holds exit_03 (FLY_OUT), and
	 * exit04Button holds exit_04 (FLOAT_OUT).
	 */
	public ImageButton exit02Button = null;
	public ImageButton exit03Button = null;
	public ImageButton exit04Button = null;
	/**
	 * Set in InitLayer from ico_ani_exit_07. selectAnimationButton picks it for CIRCLE, BOX,
	 * DIAMOND and PLUS in the exit class, and for SHAPES in plain mode.
	 */
	public ImageButton exitShapesButton = null;
	/**
	 * Holds ico_ani_exit_11, the exit ZOOM.
	 */
	public ImageButton exit11Button = null;

	// Marks the button that matches the current animation as selected.
	public final void selectAnimationButton(){
		
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()){
			// The class is checked before the id because several ids (FADE, BREAKS, WIPE, WHEEL,
			// RANDOM_BARS, ZOOM, ROTATE, BOUNCE) occur in more than one class and pick a different
			// button in each. For example, ROTATE gives entranceRotateButton here, emphasis04Button
			// under EMPHASIS and exit12Button under EXIT.
			if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.APPEAR){
					currentButton = entranceAppearButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FADE){
					currentButton = entranceFadeButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN){
					currentButton = entrance03Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN){
					currentButton = entrance04Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BREAKS){
					currentButton = entrance05Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WIPE){
					currentButton = entrance06Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE){
					// All four shape ids select the same shapes icon. The shape itself is restored
					// later by selectAnimationOption.
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS){
					currentButton = entrance07Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WHEEL){
					currentButton = entranceWheelButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS){
					currentButton = entranceRandomBarsButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN){
					currentButton = entranceGrowTurnButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ZOOM){
					currentButton = entrance11Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = entranceRotateButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE){
					currentButton = entranceBounceButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS){
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PULSE){
					currentButton = emphasisPulseButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE){
					currentButton = emphasis02Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.TEETER){
					currentButton = emphasis03Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = emphasis04Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK){
					currentButton = emphasisGrowShrinkButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE){
					currentButton = emphasis06Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DARKEN){
					currentButton = emphasisDarkenButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN){
					currentButton = emphasis08Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY){
					currentButton = emphasisTransparencyButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR){
					currentButton = emphasisObjectColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR){
					currentButton = emphasisComplementaryColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR){
					currentButton = emphasisLineColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR){
					currentButton = emphasis13Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR){
					currentButton = emphasisBrushColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR){
					currentButton = emphasisFontColorButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE){
					currentButton = emphasisUnderlineButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH){
					currentButton = emphasisBoldFlashButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL){
					currentButton = emphasisBoldRevealButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WAVES){
					currentButton = emphasisWavesButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT){
				// Exit uses its own icons even for ids shared with entrance; for example, FADE
				// gives exit02Button here.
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
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS){
					currentButton = exitShapesButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.WHEEL){
					currentButton = exitWheelButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS){
					currentButton = exitRandomBarsButton;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN){
					currentButton = exit10Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ZOOM){
					currentButton = exit11Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.ROTATE){
					currentButton = exit12Button;
				}else if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE){
					currentButton = exitBounceButton;
				}
			}else if(extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.PATH){
				// This branch tests the extended class PATH. The plain branch below tests
				// presetType PATH instead.
				if(extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN){
					currentButton = pathLineDownButton;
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
			// Plain mode keys on presetType and animationType. SHAPES is a single animation type
			// here, not four preset ids.
			if(presetType == ANIMATION_PRESET_TYPE.ENTERANCE){
				if(animationType == ANIMATION_TYPE.APPEAR){
					currentButton = entranceAppearButton;
				}else if(animationType == ANIMATION_TYPE.FADE){
					currentButton = entranceFadeButton;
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
					currentButton = entranceWheelButton;
				}else if(animationType == ANIMATION_TYPE.RANDOM_BARS){
					currentButton = entranceRandomBarsButton;
				}else if(animationType == ANIMATION_TYPE.GROW_TURN){
					currentButton = entranceGrowTurnButton;
				}else if(animationType == ANIMATION_TYPE.ZOOM){
					currentButton = entrance11Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = entranceRotateButton;
				}else if(animationType == ANIMATION_TYPE.BOUNCE){
					currentButton = entranceBounceButton;
				}
			}else if(presetType == ANIMATION_PRESET_TYPE.EMPHASIS){
				if(animationType == ANIMATION_TYPE.PULSE){
					currentButton = emphasisPulseButton;
				}else if(animationType == ANIMATION_TYPE.COLOR_PULSE){
					currentButton = emphasis02Button;
				}else if(animationType == ANIMATION_TYPE.TEETER){
					currentButton = emphasis03Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = emphasis04Button;
				}else if(animationType == ANIMATION_TYPE.GROW_SHRINK){
					currentButton = emphasisGrowShrinkButton;
				}else if(animationType == ANIMATION_TYPE.DESATURATE){
					currentButton = emphasis06Button;
				}else if(animationType == ANIMATION_TYPE.DARKEN){
					currentButton = emphasisDarkenButton;
				}else if(animationType == ANIMATION_TYPE.LIGHTEN){
					currentButton = emphasis08Button;
				}else if(animationType == ANIMATION_TYPE.TRANSPARENCY){
					currentButton = emphasisTransparencyButton;
				}else if(animationType == ANIMATION_TYPE.OBJECT_COLOR){
					currentButton = emphasisObjectColorButton;
				}else if(animationType == ANIMATION_TYPE.COMPLEMENTARY_COLOR){
					currentButton = emphasisComplementaryColorButton;
				}else if(animationType == ANIMATION_TYPE.LINE_COLOR){
					currentButton = emphasisLineColorButton;
				}else if(animationType == ANIMATION_TYPE.FILL_COLOR){
					currentButton = emphasis13Button;
				}else if(animationType == ANIMATION_TYPE.BRUSH_COLOR){
					currentButton = emphasisBrushColorButton;
				}else if(animationType == ANIMATION_TYPE.FONT_COLOR){
					currentButton = emphasisFontColorButton;
				}else if(animationType == ANIMATION_TYPE.UNDERLINE){
					currentButton = emphasisUnderlineButton;
				}else if(animationType == ANIMATION_TYPE.BOLD_FLASH){
					currentButton = emphasisBoldFlashButton;
				}else if(animationType == ANIMATION_TYPE.BOLD_REVEAL){
					currentButton = emphasisBoldRevealButton;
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
					currentButton = exitWheelButton;
				}else if(animationType == ANIMATION_TYPE.RANDOM_BARS){
					currentButton = exitRandomBarsButton;
				}else if(animationType == ANIMATION_TYPE.SHRINK_TURN){
					currentButton = exit10Button;
				}else if(animationType == ANIMATION_TYPE.ZOOM){
					currentButton = exit11Button;
				}else if(animationType == ANIMATION_TYPE.ROTATE){
					currentButton = exit12Button;
				}else if(animationType == ANIMATION_TYPE.BOUNCE){
					currentButton = exitBounceButton;
				}
			}else if(presetType == ANIMATION_PRESET_TYPE.PATH){
				if(animationType == ANIMATION_TYPE.LINEDOWN){
					currentButton = pathLineDownButton;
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
		
		// currentButton is not cleared before the chain, so when nothing matches it keeps an
		// earlier icon. It is null only if no icon was ever chosen.
		if(currentButton == null) return;
		
		currentButton.setSelected(true);
		// selectPreset is called with the button's id and false only when
		// hasEffectOption() holds. Otherwise the setSelected call above is the only
		// change.
		if(hasEffectOption())
			selectPreset(currentButton.getId(), false);
	}

	public ImageButton extraButton = null;

	// Shows the option layout of the chosen animation preset and selects its option buttons.
	public final void selectPreset(int presetButtonId, boolean isAnimated) {
		// Ids of the default first-row and second-row buttons. Color presets leave optionIconId at
		// 0, which optionIndexOf turns into index 0.
		int optionIconId = 0;
		int shapeIconId = 0;

		// The previous option rows are hidden before their references are dropped.
		if (animationLayouts != null) {
			setOptionVisible(false);
			clearOptionLayouts();
		}

		// Shown by default. The color presets hide it again and show colorLayout.
		directionLayout.setVisibility(View.VISIBLE);

		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
			// Each exit preset reuses the layout, option icon and category of the matching
			// entrance preset and differs only in class and id. Rotate uses category 8 and scale 9.
			if (presetButtonId == R.id.ico_ani_entrance_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				optionIconId = R.id.ico_ani_option_8_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				optionIconId = R.id.ico_ani_option_2_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_05) {
				// The split preset is category 1, like the other presets with a single direction
				// row.
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				optionIconId = R.id.ico_ani_option_split_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				optionIconId = R.id.ico_ani_option_4_fly_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				optionIconId = R.id.ico_ani_option_shape_01;
				shapeIconId = R.id.ico_ani_option_shape_03;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 2;
			} else if (presetButtonId == R.id.ico_ani_entrance_08) {
				// The wheel preset is category 3, which the popup listener reads as spokes.
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				optionIconId = R.id.ico_ani_option_wheel_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				animationCategoryIndex = 3;
			} else if (presetButtonId == R.id.ico_ani_entrance_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				optionIconId = R.id.ico_ani_option_randombar_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_11) {
				// The zoom preset is category 4, which the popup listener reads as a vanishing
				// point.
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				optionIconId = R.id.ico_ani_option_zoom_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				animationCategoryIndex = 4;
			} else if (presetButtonId == R.id.ico_ani_emphasis_02) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_04) {
				layoutRotate.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutRotate;
				optionIconId = R.id.ico_ani_option_rotate_01;
				shapeIconId = R.id.ico_ani_option_rotate_03;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
				animationCategoryIndex = 8;
			} else if (presetButtonId == R.id.ico_ani_emphasis_05) {
				layoutScale.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutScale;
				optionIconId = R.id.ico_ani_option_scale_01;
				shapeIconId = R.id.ico_ani_option_scale_04;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
				animationCategoryIndex = 9;
			} else if (presetButtonId == R.id.ico_ani_emphasis_09) {
				transparentLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = transparentLayout;
				optionIconId = R.id.ico_ani_option_opacity_01;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
				animationCategoryIndex = 7;
			} else if (presetButtonId == R.id.ico_ani_emphasis_10) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_12) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_13) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_exit_03) {
				// Exit fly uses the eight-way layout with FLY_OUT, so setAnimationOption gives its
				// buttons exit sub types.
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
				optionIconId = R.id.ico_ani_option_8_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
				optionIconId = R.id.ico_ani_option_2_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				optionIconId = R.id.ico_ani_option_split_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				optionIconId = R.id.ico_ani_option_4_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				optionIconId = R.id.ico_ani_option_shape_01;
				shapeIconId = R.id.ico_ani_option_shape_03;
				animationCategoryIndex = 2;
			} else if (presetButtonId == R.id.ico_ani_exit_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				optionIconId = R.id.ico_ani_option_wheel_01;
				animationCategoryIndex = 3;
			} else if (presetButtonId == R.id.ico_ani_exit_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				optionIconId = R.id.ico_ani_option_randombar_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				optionIconId = R.id.ico_ani_option_zoom_01;
				animationCategoryIndex = 4;
			}
		} else {
			// The plain branch uses the same layouts, icons and categories, but writes presetType
			// and animationType instead.
			if (presetButtonId == R.id.ico_ani_entrance_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				optionIconId = R.id.ico_ani_option_8_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.FLY_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				optionIconId = R.id.ico_ani_option_2_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.FLOAT_IN;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				optionIconId = R.id.ico_ani_option_split_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.BREAKS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				optionIconId = R.id.ico_ani_option_4_fly_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.WIPE;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				optionIconId = R.id.ico_ani_option_shape_01;
				shapeIconId = R.id.ico_ani_option_shape_03;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.SHAPES;
				animationCategoryIndex = 2;
			} else if (presetButtonId == R.id.ico_ani_entrance_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				optionIconId = R.id.ico_ani_option_wheel_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.WHEEL;
				animationCategoryIndex = 3;
			} else if (presetButtonId == R.id.ico_ani_entrance_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				optionIconId = R.id.ico_ani_option_randombar_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.RANDOM_BARS;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_entrance_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				optionIconId = R.id.ico_ani_option_zoom_01;
				presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = ANIMATION_TYPE.ZOOM;
				animationCategoryIndex = 4;
			} else if (presetButtonId == R.id.ico_ani_emphasis_02) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.COLOR_PULSE;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_04) {
				layoutRotate.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutRotate;
				optionIconId = R.id.ico_ani_option_rotate_01;
				shapeIconId = R.id.ico_ani_option_rotate_03;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.ROTATE;
				animationCategoryIndex = 8;
			} else if (presetButtonId == R.id.ico_ani_emphasis_05) {
				layoutScale.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutScale;
				optionIconId = R.id.ico_ani_option_scale_01;
				shapeIconId = R.id.ico_ani_option_scale_04;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.GROW_SHRINK;
				animationCategoryIndex = 9;
			} else if (presetButtonId == R.id.ico_ani_emphasis_09) {
				transparentLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = transparentLayout;
				optionIconId = R.id.ico_ani_option_opacity_01;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.TRANSPARENCY;
				animationCategoryIndex = 7;
			} else if (presetButtonId == R.id.ico_ani_emphasis_10) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.OBJECT_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_12) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.LINE_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_emphasis_13) {
				directionLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = colorLayout;
				presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = ANIMATION_TYPE.FILL_COLOR;
				animationCategoryIndex = 5;
			} else if (presetButtonId == R.id.ico_ani_exit_03) {
				flyEightLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyEightLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.FLY_OUT;
				optionIconId = R.id.ico_ani_option_8_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_04) {
				floatUpLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = floatUpLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.FLOAT_OUT;
				optionIconId = R.id.ico_ani_option_2_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_05) {
				horizontalInLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalInLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.BREAKS;
				optionIconId = R.id.ico_ani_option_split_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_06) {
				flyFourLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = flyFourLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.WIPE;
				optionIconId = R.id.ico_ani_option_4_fly_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_07) {
				circleLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = circleLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.SHAPES;
				optionIconId = R.id.ico_ani_option_shape_01;
				shapeIconId = R.id.ico_ani_option_shape_03;
				animationCategoryIndex = 2;
			} else if (presetButtonId == R.id.ico_ani_exit_08) {
				layoutWheel.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutWheel;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.WHEEL;
				optionIconId = R.id.ico_ani_option_wheel_01;
				animationCategoryIndex = 3;
			} else if (presetButtonId == R.id.ico_ani_exit_09) {
				horizontalLayout.setVisibility(View.VISIBLE);
				animationLayouts[0] = horizontalLayout;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.RANDOM_BARS;
				optionIconId = R.id.ico_ani_option_randombar_01;
				animationCategoryIndex = 1;
			} else if (presetButtonId == R.id.ico_ani_exit_11) {
				layoutZoom.setVisibility(View.VISIBLE);
				animationLayouts[0] = layoutZoom;
				presetType = ANIMATION_PRESET_TYPE.EXIT;
				animationType = ANIMATION_TYPE.ZOOM;
				optionIconId = R.id.ico_ani_option_zoom_01;
				animationCategoryIndex = 4;
			}
		}

		// True for a new tap from onClicks, false when selectAnimationButton restores a selection.
		if (isAnimated) {
			// A newly chosen color preset starts from white. The color is read back from the
			// palette so the field and the palette agree.
			if (animationCategoryIndex == 5 || animationCategoryIndex == 6) {
				colorPalette.setColor(Color.WHITE);
				color = colorPalette.getColor();
			}

			// Example: the scale preset passes scale_01, which is at index 35.
			int animationOptionButtonIndex = optionIndexOf(optionIconId);
			// Defaults are written first, then the first button's id goes through
			// setAnimationOption, so fields that only the button sets, such as the fly sub type,
			// are filled too.
			applyAnimationOptions();
			// The old preset's highlighted buttons are cleared before the new defaults are
			// highlighted.
			clearSelectedOptions();
			animationOptionButtons[animationOptionButtonIndex].setSelected(true);
			// firstOptionButton keeps the default option for this preset, and its id is passed on
			// to setAnimationOption.
			this.firstOptionButton = animationOptionButtons[animationOptionButtonIndex];
			setAnimationOption(this.firstOptionButton.getId());

			// shapeIconId is nonzero only for entrance 07, exit 07, emphasis 04 and emphasis 05.
			// Every other preset passes 0 to shapeIndexOf.
			if (isSpecialEffect()) {
				// Example: for the scale preset shapeIconId is scale_04, index 8. That button
				// becomes lastSelectedOptionButton, so later axis taps pair with it.
				int animationShapeButtonIndex = shapeIndexOf(shapeIconId);
				this.shapeOptionButtons[animationShapeButtonIndex].setSelected(true);
				this.lastSelectedOptionButton = this.shapeOptionButtons[animationShapeButtonIndex];
			}
		} else {
			optionIndexOf(optionIconId);
			clearSelectedOptions();

			// Restore path: highlights the buttons that match the stored fields. Any exception
			// while doing so is swallowed, and the panel is still shown.
			try {
				selectAnimationOption();
				if (this.animationCategoryIndex == 5 || this.animationCategoryIndex == 6) {
					applyPaletteColor();
				}
			} catch (Exception ex) {
				// failures while restoring the option selection are ignored
			}
		}

		// Shows the option rows and their captions for the new category.
		updateViews();
	}

	public ImageButton btnTertiary = null;

	// Shows the option panel of the chosen preset with the captions of its category.
	public final void updateViews() {
		// Shows directionLayout and every option row stored in animationLayouts.
		setOptionVisible(true);
		updateOptionLabels();
	}

	// Shows the option captions that fit the current animation category
	public final void updateOptionLabels() {	int cat;
		// Both captions are hidden first, so a one-caption category does not keep the second
		// caption of the previous preset.
		this.directionText.setVisibility(View.GONE);
		this.delayLabel.setVisibility(View.GONE);
		cat = this.animationCategoryIndex;
		// Categories with two rows show both captions. For example, category 8 (rotate) shows the
		// direction caption over the first row and the amount caption over the second.
		if (cat == 2 || cat == 8 || cat == 9) {
			this.directionText.setVisibility(View.VISIBLE);
			this.delayLabel.setVisibility(View.VISIBLE);
			if (cat == 2) {
				this.directionText.setText(R.string.dm_sort_direction);
				this.delayLabel.setText(R.string.slide_ani_ico_entrance_07);
			} else if (cat == 8) {
				this.directionText.setText(R.string.dm_sort_direction);
				this.delayLabel.setText(R.string.slide_ani_option_amount);
			} else if (cat == 9) {
				this.directionText.setText(R.string.dm_sort_direction);
				this.delayLabel.setText(R.string.dm_size);
			}
		} else if (cat == 5 || cat == 6) {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(R.string.slide_ani_option_sequence);
		} else if (cat == 7) {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(R.string.slide_ani_option_amount);
		} else {
			this.directionText.setVisibility(View.VISIBLE);
			this.directionText.setText(R.string.dm_sort_direction);
		}
	}

	// Marks the option buttons that match the current animation settings as selected
	public final void selectAnimationOption() {
		// Only highlights and records buttons; it writes no settings field. The layout in
		// animationLayouts[0] chooses the branch, so selectPreset must store it first. colorLayout
		// matches no branch, so nothing is highlighted for the color presets.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
			LinearLayout layout = animationLayouts[0];
			if (layout == flyEightLayout) {
				// Each of the eight buttons covers an entering direction and its matching exit.
				// For example, FROM_BOTTOM and TO_TOP both select button 01, and FROM_LEFT pairs
				// with RIGHT for button 03. Outside FLY_IN the FROM_* value is the direction gone
				// to, as setAnimationOption writes it: FROM_TOP selects button 01 there.
				boolean flyIn = this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_06);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.LEFT)				{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_07);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == (flyIn ? ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT : ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT) || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_08);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == floatUpLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
					int index = optionIndexOf(R.id.ico_ani_option_2_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
					int index = optionIndexOf(R.id.ico_ani_option_2_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == flyFourLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}  else if (layout == horizontalInLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN) {
					int index = optionIndexOf(R.id.ico_ani_option_split_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_split_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN) {
					int index = optionIndexOf(R.id.ico_ani_option_split_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_split_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == circleLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.IN) {
					int index = optionIndexOf(R.id.ico_ani_option_shape_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_shape_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}

				 // This is a separate if, not an else if, so both the direction row and the shape
				 // row are restored. For example, IN with BOX selects shape_01 in the first row
				 // and shape_04 in the second.
				 if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_03);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_04);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_05);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_06);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutWheel) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == horizontalLayout) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL) {
					int index = optionIndexOf(R.id.ico_ani_option_randombar_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL) {
					int index = optionIndexOf(R.id.ico_ani_option_randombar_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutZoom) {
				if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER) {
					int index = optionIndexOf(R.id.ico_ani_option_zoom_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER) {
					int index = optionIndexOf(R.id.ico_ani_option_zoom_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutRotate) {
				// Each rotate value selects one direction button and one amount button. For
				// example, COUNTERCLOCKWISE_180 selects rotate_02 and rotate_04, which is shape
				// index 5.
				if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutScale) {
				// Matches on the pair. For example, NORMAL horizontally with LARGE vertically
				// selects axis scale_02 and size scale_06, which is shape index 10. A pair such as
				// NORMAL and NORMAL matches nothing.
				if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == transparentLayout) {
				if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}
		} else {
			// Same matching against the plain fields: directionType, shapeType, spokesType and
			// vanishingPointType take the place of the extended sub and id types.
			LinearLayout layout = animationLayouts[0];
			if (layout == flyEightLayout) {
				// Each button stands for a FROM_* entry direction or its TO_* exit partner, as the
				// plain setAnimationOption writes them.
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOP)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT || this.directionType == ANIMATION_DIRECTION_TYPE.RIGHT)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOM)		{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_06);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.LEFT)				{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_07);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPLEFT)	{
					int index = optionIndexOf(R.id.ico_ani_option_8_fly_08);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == floatUpLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_UP) {
					int index = optionIndexOf(R.id.ico_ani_option_2_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_DOWN) {
					int index = optionIndexOf(R.id.ico_ani_option_2_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == flyFourLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP) {
					int index = optionIndexOf(R.id.ico_ani_option_4_fly_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}  else if (layout == horizontalInLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN) {
					int index = optionIndexOf(R.id.ico_ani_option_split_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_split_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_IN) {
					int index = optionIndexOf(R.id.ico_ani_option_split_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_split_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == circleLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.IN) {
					int index = optionIndexOf(R.id.ico_ani_option_shape_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.OUT) {
					int index = optionIndexOf(R.id.ico_ani_option_shape_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}

				 if (this.shapeType == ANIMATION_SHAPE_TYPE.CIRCLE) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_03);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.BOX) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_04);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.DIAMOND) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_05);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.shapeType == ANIMATION_SHAPE_TYPE.PLUS) {
					int index = shapeIndexOf(R.id.ico_ani_option_shape_06);this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutWheel) {
				if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_1) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_2) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_3) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_4) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_8) {
					int index = optionIndexOf(R.id.ico_ani_option_wheel_05);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == horizontalLayout) {
				if (this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL) {
					int index = optionIndexOf(R.id.ico_ani_option_randombar_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL) {
					int index = optionIndexOf(R.id.ico_ani_option_randombar_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutZoom) {
				if (this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER) {
					int index = optionIndexOf(R.id.ico_ani_option_zoom_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER) {
					int index = optionIndexOf(R.id.ico_ani_option_zoom_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			} else if (layout == layoutRotate) {
				if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_03); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720) {
					int index = optionIndexOf(R.id.ico_ani_option_rotate_02); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_rotate_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == layoutScale) {
				if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_01); this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_02);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_04); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_05); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_06); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				} else if (this.scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && this.scaleYType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE) {
					int index = optionIndexOf(R.id.ico_ani_option_scale_03);  this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
					index = shapeIndexOf(R.id.ico_ani_option_scale_07); this.shapeOptionButtons[index].setSelected(true); this.lastSelectedOptionButton = this.shapeOptionButtons[index];
				}
			} else if (layout == transparentLayout) {
				if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_01);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_02);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_03);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				} else if (this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL) {
					int index = optionIndexOf(R.id.ico_ani_option_opacity_04);this.animationOptionButtons[index].setSelected(true); this.firstOptionButton = this.animationOptionButtons[index];
				}
			}
		}
	}

	/*
	 * <pre>
	 * 애니메이션 추가 및 설정 Activity
	 * </pre>
	 */

	// Fills the option popup for the chosen animation icon and stores its default options
	public final void selectAnimation(int id) {

		// addMenu appends, so the previous items are removed first.
		popupMenu.deleteallMenu();
		if(CustomDialogFlags.USE_ANIMATION_COMPONENT()) {	// extended preset types
			if(id == R.id.ico_ani_entrance_03){
				// Item ids are enum ordinals, which the click listener reads back. The third
				// argument is the menu type used for labels and headings: 0 direction, 1 shape, 2
				// spokes, 3 vanishing point.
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

				// The stored defaults match the first item of each list.
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_04){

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
				// Shape items use ANIMATION_EXT_PRESET_ID_TYPE ordinals with type 1, so the
				// listener writes them to extPresetIdType.
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(),
						R.drawable.ico_ani_option_animation_shape_03, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.BOX.ordinal(),
						R.drawable.ico_ani_option_animation_shape_04, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND.ordinal(),
						R.drawable.ico_ani_option_animation_shape_05, 1, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_ID_TYPE.PLUS.ordinal(),
						R.drawable.ico_ani_option_animation_shape_06, 1, false, true  );

				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
				animationCategoryIndex = 2;
			}else if(id == R.id.ico_ani_entrance_08){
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

				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_01, 0, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(),
						R.drawable.ico_ani_option_animation_randombar_02, 0, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 1;
			}else if(id == R.id.ico_ani_entrance_11){
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_01, 3, false, true  );
				popupMenu.addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(),
						R.drawable.ico_ani_option_animation_zoom_02, 3, false, true  );

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
				extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				animationCategoryIndex = 4;
			}else if( id == R.id.ico_ani_exit_03){
				// Exit items list TO_* values but reuse the fly icons in a rotated order:
				// TO_BOTTOM shows fly_05 and TO_TOP shows fly_01.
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

				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
				// The fly-out default is TO_BOTTOM, the first item in this list.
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
			// Plain mode builds the same lists with ANIMATION_DIRECTION_TYPE,
			// ANIMATION_SHAPE_TYPE, ANIMATION_SPOKES_TYPE and ANIMATION_VANISHING_POINT_TYPE
			// ordinals.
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


    /**
     * Interface fields are implicitly public static final, so these act as constants.
     * previewAnimation uses all three, and the trigger also matches the triggerType field's
     * initial value.
     */
    public interface AnimationDefaults
    {
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
        /**
         * Sent as nDuration for every preview, whatever the duration field holds.
         */
        int DEFALUT_DURATION = 1000;
        int DEFALUT_DELAY = 0;
    }


    /**
     * Shows or hides directionLayout together with each non-null slot. When both slots are null,
     * directionLayout is left as it was.
     */
    public final void setOptionVisible(boolean visible)
    {
        for (LinearLayout layout : animationLayouts)
        {
            if (layout != null)
            {
                if (visible)
                {
                    directionLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    directionLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Sends the current fields to the engine as a one-off preview.
     */
    public final void previewAnimation()
    {
        // This local shadows the triggerType field, so previews always use the default trigger.
        SlideAPI.ANIMATION_TRIGGER_TYPE  triggerType = AnimationDefaults.defaultTrigger;
        // The info object is fetched from the engine and overwritten field by field before being
        // sent back.
        SlideAPI.AnimationInfo oInfo = SlideAPI.getInstance().getAnimationInfo(0);

        // Only the active mode's preset fields are copied. Rotate, scale, transparency and color
        // below are sent in both modes.
        if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
        {
            oInfo.oPresetClassType = extPresetClassType;
            oInfo.oPresetIDType = extPresetIdType;
            oInfo.oPresetSubType = extPresetSubType;
        }
        else
        {
            oInfo.oAnimationType = animationType;
            oInfo.oDirection = directionType;
            oInfo.oShapeType = shapeType;
            oInfo.oSpokes = spokesType;
            oInfo.oPointType = vanishingPointType;
            oInfo.oPreset = presetType;
        }
        oInfo.nPage = currentPage;
        oInfo.oTriggerType = triggerType;
        // Previews use fixed timing instead of the duration and delay fields.
        oInfo.nDuration = AnimationDefaults.DEFALUT_DURATION;
        oInfo.nDelay = AnimationDefaults.DEFALUT_DELAY;
        oInfo.oTranparent = transparentType;
        oInfo.oScaleX = scaleType;
        oInfo.oScaleY = scaleYType;
        oInfo.oAngle = rotateType;
        oInfo.nColor = color;

        SlideAPI.getInstance().previewAnimationInfo(oInfo);
    }

    /**
     * Shows the panel for the stored class and selects its tab button. Other tab buttons are not
     * deselected here.
     */
    public final void updatePresetButtons()
    {
        appealLayout.setVisibility(View.GONE);
        emphasisLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        exitPanel.setVisibility(View.GONE);

        if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
        {
            // NONE and ENTERANCE both reach the last branch, the entrance panel.
            if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS)
            {
                emphasisButton.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            }
            else if(extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT)
            {
                exitButton.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            }
            else if(extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH)
            {
                pathButton.setSelected(true);
                exitPanel.setVisibility(View.VISIBLE);
            }
            else
            {
                appealButton.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Plain mode has no path branch, so any other preset type shows the entrance panel.
            if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS)
            {
                emphasisButton.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            }
            else if(presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT)
            {
                exitButton.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                appealButton.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the radio that matches triggerType. CLICKEFFECT, or any value other than WITHEFFECT
     * and AFTETEFFECT, checks the first radio.
     */
    public final void updateTriggerRadios()
    {
        if(triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT)
            secondRadioButton.setChecked(true);
        else if(triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT)
            afterTriggerRadio.setChecked(true);
        else
            clickTriggerRadio.setChecked(true);
    }

    /************************************************************************/
    /* Activity Implements */
    /************************************************************************/
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean leftRight)
    {
        // A bitmap comes from the still surface only after the preview has started; before that
        // the method returns null. The leftRight flag is not read.
        if (isPreviewing)
        {
            return mSlideImage.getBitmap(width, height, config);
        }

        return null;
    }

    /**
     * Confirm: stops any preview, sets finished and returns the fields as an int array. Component
     * mode returns 12 values: page or index, class, id, sub type, trigger, duration, delay, color,
     * transparency, scale X, scale Y, rotation. Plain mode returns 15: page or index, animation
     * type, direction, shape, spokes, vanishing point, preset, trigger, then the same seven.
     * eventType is not read.
     */
    @Override
    public void onActionBarEvent(int eventType)
    {
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }

        // Set before onFinish, so a late onPlay from the renderer does nothing.
        finished = true;
        Intent resultIntent = new Intent();
        if(animationEnabled)
        {
            if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
            {
                // Enum fields go in as ordinals. In create mode slot 0 is the page the animation
                // is added on.
                int[] extResult = {currentPage, extPresetClassType.ordinal(), extPresetIdType.ordinal(), extPresetSubType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal() };
                resultIntent.putExtra( "animation_effect", extResult);

            }
            else
            {
                int[] result = {currentPage, animationType.ordinal(), directionType.ordinal(), shapeType.ordinal(), spokesType.ordinal(), vanishingPointType.ordinal(), presetType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal()};
                resultIntent.putExtra( "animation_effect", result );
            }
        }
        else
        {
            if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
            {
                // Edit mode puts the edited animation's index in slot 0 instead of the page.
                int[] extResult = { currentSelection, extPresetClassType.ordinal(), extPresetIdType.ordinal(), extPresetSubType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal()};
                resultIntent.putExtra( "animation_effect", extResult );
            }
            else
            {
                int[] result = {currentSelection, animationType.ordinal(), directionType.ordinal(), shapeType.ordinal(), spokesType.ordinal(), vanishingPointType.ordinal(), presetType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal()};
                resultIntent.putExtra( "animation_effect", result );
            }
        }
        setResult(RESULT_OK, resultIntent);
        // Ends the slide show and waits for the GL thread before finishing.
        onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 45 closes this screen with RESULT_OK whatever result came back, and without
        // the animation_effect extra.
        if (requestCode == 45)
        {
            setResult(RESULT_OK);
            onFinish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back stops any preview and returns RESULT_OK with an empty intent, so the
        // animation_effect extra is absent.
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }
        mSlideImage.setVisibility(View.GONE);
        mSlideGLImage.setVisibility(View.GONE);
        finished = true;
        setResult(RESULT_OK, new Intent());
        onFinish();
        // super.onBackPressed runs after onFinish has already called finish().
        super.onBackPressed();
    }

    /**
     * Radio click handler: sets the trigger for the clicked id, checks the radio and enables the
     * action bar. onCheckedChanged sets the same trigger but does not enable the bar.
     */
    public void onChecked(View view)
    {
        final int id = view.getId();
        if(R.id.slide_ani_effec1 == id)
        {
            triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
        }
        else if(R.id.slide_ani_effec2 == id)
        {
            triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
        }
        else if(R.id.slide_ani_effec3 == id)
        {
            triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
        }

        RadioButton radioButton = (RadioButton)view;
        radioButton.setChecked(true);

        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only the trigger group is handled. Calling setChecked on a radio that is already checked
        // changes no state, so the listener does not run again.
        if(group == directionRadioGroup )
        {
            if(checkedId == R.id.slide_ani_effec1)
            {
                triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
                clickTriggerRadio.setChecked(true);

            }
            else if(checkedId == R.id.slide_ani_effec2)
            {
                triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
                secondRadioButton.setChecked(true);
            }
            else if(checkedId == R.id.slide_ani_effec3)
            {
                triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
                afterTriggerRadio.setChecked(true);
            }
        }
    }

    /**
     * Effect icon tap, in this order: stop the preview, clear the options, deselect the old icon,
     * then select the new one and set its preset. Icons without option rows set only class and id;
     * every other id goes through selectPreset with true.
     */
    public void onClicks(View view)
    {
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }

        // Clears every option field, including the direction, so nothing from the previous icon is
        // carried over.
        resetOptions(true);
        hidePanels();

        // Reset so the captions and the popup listener start with no category; selectPreset sets
        // the new one.
        animationCategoryIndex = 0;

        final int id = view.getId();

        // The tapped view must be an ImageButton.
        currentButton = (ImageButton)view;
        currentButton.setSelected(true);

        if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
        {
            // Route buttons are mapped to PATH presets only in component mode. In legacy mode
            // their ids fall through to selectPreset.
            if(id == R.id.ico_ani_entrance_01)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
            }
            else if(id == R.id.ico_ani_entrance_02)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
            }
            else if(id == R.id.ico_ani_entrance_10)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
            }
            else if(id == R.id.ico_ani_entrance_12)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
            }
            else if(id == R.id.ico_ani_entrance_13)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
            }
            else if(id == R.id.ico_ani_emphasis_01)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
            }
            else if(id == R.id.ico_ani_emphasis_03)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
            }
            else if(id == R.id.ico_ani_emphasis_06)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
            }
            else if(id == R.id.ico_ani_emphasis_07) // dark
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
            }
            else if(id == R.id.ico_ani_emphasis_08) // Lighten
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
            }
            else if(id == R.id.ico_ani_emphasis_11)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;   // 보색
            }
            else if(id == R.id.ico_ani_exit_01)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
            }


            else if(id == R.id.ico_ani_exit_02)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
            }

            else if(id == R.id.ico_ani_exit_10)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
            }

            else if(id == R.id.ico_ani_exit_12)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
            }
            else if(id == R.id.ico_ani_exit_13)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
            }
            else if(id == R.id.ico_ani_route_01)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN;
            }
            else if(id == R.id.ico_ani_route_02)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN;
            }
            else if(id == R.id.ico_ani_route_03)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN;
            }
            else if(id == R.id.ico_ani_route_04)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW;
            }
            else if(id == R.id.ico_ani_route_05)
            {
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU;
            }
            else
            {
                // Ids not listed above are handled by selectPreset.
                selectPreset(view.getId(), true);  // 애니메이션 값 세팅
            }
        }
        else
        {
            // Define Animation Type
            if(id == R.id.ico_ani_entrance_01) // appear
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.APPEAR;
            }
            else if(id == R.id.ico_ani_entrance_02) // dissolve
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.FADE;
            }
            else if(id == R.id.ico_ani_entrance_10) //grow turn
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.GROW_TURN;
            }
            else if(id == R.id.ico_ani_entrance_12) //Rotate
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
            }
            else if(id == R.id.ico_ani_entrance_13)  // Bounce
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
            }
            else if(id == R.id.ico_ani_emphasis_01) // Pulse
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.PULSE;
            }
            else if(id == R.id.ico_ani_emphasis_03) // Teeter
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.TEETER;
            }
            else if(id == R.id.ico_ani_emphasis_06) // Gray
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.DESATURATE;
            }
            else if(id == R.id.ico_ani_emphasis_07) // dark
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.DARKEN;
            }
            else if(id == R.id.ico_ani_emphasis_08) // Lighten
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.LIGHTEN;
            }
            else if(id == R.id.ico_ani_emphasis_11) // Complementary Color
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;
            }
            else if(id == R.id.ico_ani_exit_01) // Disappear
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.DISAPPEAR;
            }
            else if(id == R.id.ico_ani_exit_02) //Dissolve
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.FADE;
            }
            else if(id == R.id.ico_ani_exit_10) // Shrink and Turn
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;
            }
            else if(id == R.id.ico_ani_exit_12) // Rotate
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
            }
            else if(id == R.id.ico_ani_exit_13) // Bounce
            {
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
            }
            else
            {
                selectPreset(view.getId(),true);  // 애니메이션 값 세팅
            }
        }

        // Disables confirm until an engine callback or an option change enables it again.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        // Previews the new choice with its default options.
        previewAnimation();
    }

	
	public int 							scaleMode;
	

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
        // Stops the running effect and queues the switch to the still view before anything is
        // rebuilt.
        SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );
        OnPptSlideShowEffectEnd(0);
		CommonNumberInputPopupWindow.configurationChanged();
		super.onConfigurationChanged( newConfig );
		// From Build.VERSION_CODES.O on, the whole screen is rebuilt here: new content view,
		// listener, page, views, then the selection restored from the fields. Before that, only
		// the stop above happens.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			setLayoutOrientation();
			evInterface = EvInterface.getInterface();
			evInterface.ISetEngineListener( null, this, null );
			currentPage = evInterface.IGetConfig().nCurPage;
			
			// Replaces every view field, the popup and the action bar.
			InitLayer(); 
			
			// The selection is rebuilt from the fields, not reloaded from the engine.
			setSelectFromEngine();
			
			// Ends any slide show the engine still has running before a new preview is set up.
			if(SlideAPI.getInstance().isSlideShow(true)){
				SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
				info.nWidth = 0;
				info.nHeight = 0;
				info.nStartPage = 0; 
				info.nDualViewWidth = 0;
				info.nDualViewHeight = 0;
				info.nPreview = 2;
				info.bExternalGL = true;
				SlideAPI.getInstance().slideShowEnd(info);
			}
			// If the still surface is showing, the view mode switches to it. Otherwise, after 500
			// ms, message 3 shows the still surface when no preset is chosen, or message 8
			// previews the restored preset.
			if(mSlideImage.getVisibility() == View.VISIBLE){
				setViewMode(false);
			}else{
				if( (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
						|| (!CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() && animationType == SlideAPI.ANIMATION_TYPE.NONE) ){
					previewHandler.sendEmptyMessageDelayed(3, 500);
				}else{
					previewHandler.sendEmptyMessageDelayed(8, 500);
				}
			}
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The content view must be set before InitLayer looks up any view.
		setLayoutOrientation(); 
		evInterface = EvInterface.getInterface();
		// Registers this activity for engine callbacks before the preview is set up.
		evInterface.ISetEngineListener( null, this, null );
		currentPage = evInterface.IGetConfig().nCurPage;
		
        Intent intent = getIntent();
        animationEnabled = intent.getBooleanExtra("CREATE_MODE", true);
		
        if( !animationEnabled )
        {
        	currentSelection = intent.getIntExtra("ANIMATION_INDEX", 1);
	    	// The timing controls are shown only when editing.
	    	findViewById(R.id.ani_timing_layout).setVisibility(View.VISIBLE);
        }
        InitLayer(); 

		if( !animationEnabled )
		{
			// Edit mode copies the stored animation into the fields, then rebuilds the highlights
			// from them.
			loadAnimationInfo();
			setSelectFromEngine();
			// 다시 새로 load된 animation을 preview 해야 한다.
			previewHandler.sendEmptyMessageDelayed(8, 500);
		}
		else 
		{ 
			// Create mode opens the entrance tab and sets the trigger to click.
			showEffectOptions(); 
			selectClickTrigger();
		}
        // Any slide show the engine still has running is ended with the same preview settings that
        // the renderer uses.
        if(SlideAPI.getInstance().isSlideShow(true)){
			SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
			info.nWidth = 0;
			info.nHeight = 0;
			info.nStartPage = 0; 
			info.nDualViewWidth = 0;
			info.nDualViewHeight = 0;
			info.nPreview = 2;
			info.bExternalGL = true;
			SlideAPI.getInstance().slideShowEnd(info);
		}
	}
	
	//choose the portrait or landscape animation layout
	public void setLayoutOrientation() 
	{
		// The layout counts as portrait when the width in dp is below 1.5 times the height. For
		// example, 500 by 400 dp is portrait (500 < 600), and 700 by 400 dp is landscape.
		boolean 	portrait 	= getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5;;	
		// From Build.VERSION_CODES.N on, the ratio decides. Before that, the configuration's
		// orientation decides.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			if(portrait) setContentView(R.layout.slide_show_animation_add);
			else		setContentView(R.layout.slide_show_animation_add_landscape); 
		}else{
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) 	setContentView(R.layout.slide_show_animation_add); 
			else	setContentView(R.layout.slide_show_animation_add_landscape); 
		}
	}
	
	@Override
	public void onDestroy()
	{ 
		// entranceAppearButton stays null if InitLayer never ran. In that case no drawables are unbound.
		if( entranceAppearButton != null ) { 
			Utils.unbindDrawables( entranceAppearButton.getRootView() );
		}
		super.onDestroy();
	}
	
	@Override
	public void OnPptSlideShowDrawBitmap() {}
	@Override
	public void onDrawBitmap( int topToScrPos, int leftToScrPos, int viewPageWidth, int viewPageHeight, int[] backgroundColors ){
		// Frames are drawn only after the preview has started. The engine marks the GL view ready,
		// then whichever view is active draws.
		if(isPreviewing){
			mSlideGLImage.setSlideShowReadyFromEngine();
			if(isPlaying){
				mSlideGLImage.drawAllContents();
			}else{
				mSlideImage.drawAllContents();
			}
		}
	}
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height){return null;}
	@Override
	public Bitmap OnPptGetSlidesBitmap(int nSlideNum, int bitmapWidth, int bitmapHeight, int nFlag, boolean bExport, String strFilePath) {return null;}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int bitmapWidth, int bitmapHeight) {return null;}
	@Override
	public void OnSpuitColor(int key, long color){};
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bJustSlideView, int nSlideNum, int bitmapWidth, int bitmapHeight, int nFlag, int nIndex, boolean bExport, String strFilePath) { return null; }
	
	@Override
	public void onRestart()
	{
		// Returning to this screen stops any effect, then either shows the still slide or replays
		// the preview at once.
		SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
		if(mSlideImage.getVisibility() == View.VISIBLE){
			setViewMode(false);
		}else{
			if( (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
					|| (!CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() && animationType == SlideAPI.ANIMATION_TYPE.NONE) ){
				previewHandler.sendEmptyMessageDelayed(3, 500);
			}else{
				// Same steps as previewHandler message 4.
				mSlideGLImage.myRenderer.onPlaySlideShow(2, currentPage);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}
		}
		super.onRestart(); 
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		// Enum values come back from ordinals through values()[], with ordinal 0 when a key is
		// missing.
		int tab = savedInstanceState.getInt( "CURRENT_TAB", 0 );
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
			// Component mode stores class and id under the keys that plain mode uses for preset
			// type and animation type.
			extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[savedInstanceState.getInt( "CURRENT_PRESET_TYPE", 0 )];
			extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[savedInstanceState.getInt( "CURRENT_ANIMATION_TYPE", 0 )];
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt( "CURRENT_TRIGGER_TYPE", 0 )];
		}
		else
		{
			presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[savedInstanceState.getInt( "CURRENT_PRESET_TYPE", 0 )];
			animationType = SlideAPI.ANIMATION_TYPE.values()[savedInstanceState.getInt( "CURRENT_ANIMATION_TYPE", 0 )];
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt( "CURRENT_TRIGGER_TYPE", 0 )];
		}
		
		// All tabs are closed and deselected before one is reopened.
		appealButton.setSelected( false );
		emphasisButton.setSelected( false );
		exitButton.setSelected( false );
		pathButton.setSelected( false );
		appealLayout.setVisibility( View.GONE );
		emphasisLayout.setVisibility( View.GONE );
		exitLayout.setVisibility( View.GONE );
		exitPanel.setVisibility( View.GONE );

		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
			// If the saved tab differs from the stored class ordinal, that tab is reopened as it
			// was left. Otherwise the whole selection is rebuilt with setSelectFromEngine.
			if( tab != extPresetClassType.ordinal() )
			{
				// Tab codes are the ones onSaveInstanceState writes: 1 emphasis, 3 exit, 5 path,
				// and any other value the entrance tab.
				if( tab == 1 )
				{
					emphasisButton.setSelected( true );
					emphasisLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 3 )
				{
					exitButton.setSelected( true );
					exitLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 5 )
				{
					pathButton.setSelected( true );
					exitPanel.setVisibility( View.VISIBLE );
				}
				else
				{
					appealButton.setSelected( true );
					appealLayout.setVisibility( View.VISIBLE );
				}
				
			}
			else
			{
				setSelectFromEngine();
			}			
		}		
		else 
		{
			// Plain mode has no path tab here, so code 5 reopens the entrance tab.
			if( tab != presetType.ordinal() )
			{
				if( tab == 1 )
				{
					emphasisButton.setSelected( true );
					emphasisLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 3 )
				{
					exitButton.setSelected( true );
					exitLayout.setVisibility( View.VISIBLE );
				}
				else
				{
					appealButton.setSelected( true );
					appealLayout.setVisibility( View.VISIBLE );
				}
			}
			else
			{
				setSelectFromEngine();
			}			
		}

		super.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	public void onResume()
	{
		super.onResume();
        // The listener is registered again on each resume.
        evInterface.ISetListener( null , this , null );
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
			// The tab is recorded from the selected tab button: 1 emphasis, 3 exit, 5 path,
			// otherwise 4. Only class, id and trigger are saved; the option fields are not.
			if( emphasisButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 1 );
			else if( exitButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 3 );
			else if( pathButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 5 );				
			else
				outState.putInt( "CURRENT_TAB", 4 );
			
			// The same keys hold different enums depending on the mode, so a restore reads them
			// back as the enums of the mode that is active then.
			outState.putInt( "CURRENT_PRESET_TYPE", extPresetClassType.ordinal() );
			outState.putInt( "CURRENT_ANIMATION_TYPE", extPresetIdType.ordinal() );
			outState.putInt( "CURRENT_TRIGGER_TYPE", triggerType.ordinal() );
		}
		else
		{
			if( emphasisButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 1 );
			else if( exitButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 3 );
			else if( pathButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 5 );				
			else
				outState.putInt( "CURRENT_TAB", 4 );
			
			outState.putInt( "CURRENT_PRESET_TYPE", presetType.ordinal() );
			outState.putInt( "CURRENT_ANIMATION_TYPE", animationType.ordinal() );
			outState.putInt( "CURRENT_TRIGGER_TYPE", triggerType.ordinal() );
		}
		

		super.onSaveInstanceState( outState );
	}
	
	public void onTabclick( View v )
	{
        // Switching tabs stops any running effect.
        SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );
        
		// 모든 열을 닫고 탭을 false 한다.
		appealLayout.setVisibility( View.GONE );
		emphasisLayout.setVisibility( View.GONE );
		exitLayout.setVisibility( View.GONE );
		exitPanel.setVisibility( View.GONE );
		appealButton.setSelected( false );
		emphasisButton.setSelected( false );
		exitButton.setSelected( false );
		pathButton.setSelected( false );
		// The option rows are hidden too. They come back only on the tab of the current preset
		// class.
		setOptionVisible(false);

		int id = v.getId();
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
	 		if( id == R.id.slide_animation_appeal )
	 		{
	 			appealLayout.setVisibility( View.VISIBLE );
	 			appealButton.setSelected( true );
	 			// Options reappear only when the chosen preset belongs to this tab.
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE )
	 			{
		 			setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_emphasis )
	 		{
	 			emphasisLayout.setVisibility( View.VISIBLE );
	 			emphasisButton.setSelected( true );
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_exit )
	 		{
	 			exitLayout.setVisibility( View.VISIBLE );
	 			exitButton.setSelected( true );
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_route )
	 		{
	 			// The path tab never shows option rows.
	 			exitPanel.setVisibility( View.VISIBLE );
	 			pathButton.setSelected( true );
	 		}			
		}
		else
		{
	 		// Plain mode has no route branch, so a route tab tap here leaves every panel closed.
	 		if( id == R.id.slide_animation_appeal )
	 		{
	 			appealLayout.setVisibility( View.VISIBLE );
	 			appealButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE )
	 			{
		 			setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_emphasis )
	 		{
	 			emphasisLayout.setVisibility( View.VISIBLE );
	 			emphasisButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_exit )
	 		{
	 			exitLayout.setVisibility( View.VISIBLE );
	 			exitButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
		}
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if( hasFocus )
		{
			// Skipped while evInterface is still null.
			if( evInterface != null )
	            evInterface.ISetListener( null , this , null );
		}
	}
	
	/**
	 * Queues the GL slide-show end on the GL thread with queueEvent, then blocks the calling
	 * thread for 500 ms to give that event time to run. It does not wait for the event to
	 * complete.
	 */
	public void releaseSlideGL(){
		
		if(mSlideGLImage != null ){
			mSlideGLImage.queueEvent(new Runnable() {
				
				public void run() {
					// Uses the GL view's current size and the same preview settings as onStart.
					SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
					info.nWidth = mSlideGLImage.getWidth();
					info.nHeight = mSlideGLImage.getHeight();
					info.nStartPage = 0; 
					info.nDualViewWidth = 0;
					info.nDualViewHeight = 0;
					info.nPreview = 2;
					info.bExternalGL = true;
					SlideAPI.getInstance().slideShowEnd(info);
				}
			});
			try {
				Thread.sleep( 500 );
			} catch (InterruptedException e) { }
			
		}
	}
	
	// switches between the GL preview and the static slide image
	public void setViewMode( boolean playing )
	{
		// Nothing happens when the mode is unchanged.
		if( isPlaying == playing )
			return;
		isPlaying = playing;
		if( playing )
		{
			// Before the first GL frame, the caller waits 200 ms once and then clears the flag.
			if( mSlideGLImage.isFistDraw() )
			{
				try {
					mSlideGLImage.setFirstDraw(false);
					Thread.sleep( 200 );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Hiding the still surface uncovers the GL preview beneath it.
			mSlideImage.setVisibility( View.INVISIBLE );
		}
		else
		{
			// Showing the still surface covers the GL view and redraws the slide.
			mSlideImage.setVisibility( View.VISIBLE );
			mSlideImage.drawAllContents();
		}
	}
	
	@Override
	public int GetPageListCount()	{
		return 0;
	}

	/**
	 * This and the following listener callbacks do nothing on this screen.
	 */
	@Override
	public void OnPptOnDrawSlidenote(int arg0) {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnPptInsertchart(int arg0) {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPPTSlideHideCheck(boolean arg0) {		
	}
	
	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}
	
	@Override
	public void OnPPTMasterFuncEvent(int arg0,boolean arg1) {
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int arg0, int arg1) {
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nWidth, int nHeight) {	
	}	

	@Override
	public void OnSpellCheck(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
	}

	@Deprecated
	public void onCloseDoc()	{}


    /**
     * Popup list of option items. It holds up to 20 items in parallel arrays indexed by position;
     * addMenu fills them and show turns them into views. As an inner class it reads the activity's
     * extPresetSubType and plain fields to mark the current item.
     */
    public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener
    {
        public Activity activity;
        public LinearLayout menuContainer;

        public ScrollView scrollView = null;

        /**
         * Number of used slots. Entries at or beyond it are ignored.
         */
        public int menuCount = 0;
        /**
         * Item ids, which are enum ordinals; show sets them as the view ids.
         */
        public int[] menuIds = new int[20];
        /**
         * Label kind per item: 0 direction, 1 shape, 2 spokes, 3 vanishing point.
         */
        public int[] menuTypes = new int[20];
        public boolean[] menuSelected = new boolean[20];
        public boolean[] menuEnabled = new boolean[20];
        public int[] menuIcons = new int[20];

        public View.OnClickListener itemClickListener;

        /**
         * Last anchor, kept so onLocaleChanged can show the popup again.
         */
        public View anchorView;
        public int menuType;

        public static LinearLayout getMenuContainer(TranSitionPopupMenu menu) {
            return menu.menuContainer;
        }

        /**
         * Marks only the first item with that id, and returns false when no item has it. The mark
         * takes effect the next time show runs.
         */
        public boolean PopSetSelect(int item) {
            for (int i = 0; i < menuCount; i++) {
                if (menuIds[i] == item) {
                    menuSelected[i] = true;
                    return true;
                }
            }
            return false;
        }

        public void setMenuType(int newMenuType) {
            menuType = newMenuType;
            // The scroll view carries the background, and the popup's own background is cleared.
            scrollView.setBackgroundResource(R.drawable.popover_bg);
            this.setBackgroundDrawable(null);
        }

        public void addMenu(int menuId, int menuIcon, int menuType, boolean selected, boolean enabled) {
            // Calls beyond 20 items are ignored without error.
            if (menuCount < 20) {
                menuIds[menuCount] = menuId;
                menuSelected[menuCount] = selected;
                menuEnabled[menuCount] = enabled;
                menuIcons[menuCount] = menuIcon;
                menuTypes[menuCount] = menuType;
                menuCount++;
            }
        }


        public void deleteMenu(int Menuid) {

            // Example: with ids a, b, c, deleting b leaves a, c. The last slot keeps a stale copy
            // that menuCount no longer covers.
            int pos = -1;

            for (int i=0 ; i<menuCount ; i++) {
                if (menuIds[i] == Menuid) {
                    pos = i;
                    break;
                }
            }

            if (pos > -1) {
                //delete elements
                for (int j=pos ; j<menuCount-1 ; j++) {
                    menuIds[j] = menuIds[j+1];
                    menuSelected[j] = menuSelected[j+1];
                    menuEnabled[j] = menuEnabled[j+1];
                    menuIcons[j] = menuIcons[j+1];
                    menuTypes[j] = menuTypes[j+1];
                }

                menuCount--;
            }
        }

        /**
         * Zeroes the used slots and empties the list. selectAnimation calls it before adding new
         * items.
         */
        public void deleteallMenu() {
            //delete elements

            for (int i = 0; i < menuCount; i++) {
                menuIds[i] = 0;
                menuSelected[i] = false;
                menuEnabled[i] = false;
                menuIcons[i] = 0;
                menuTypes[i] = 0;
            }

            menuCount = 0;
        }



        public void show(View anchor)
        {
            // An open popup is closed first, and an empty list shows nothing.
            if(isShowing())
            {
                this.dismiss();
            }

            if(menuCount == 0)
                return;

            float mmTopixel;
            // Pixels per dp, used for dividers, margins and the minimum width.
            mmTopixel = Utils.dipToPixel(activity, 1.0f);

            this.anchorView = anchor;
            // The item views are rebuilt from the arrays on every show.
            menuContainer.removeAllViews();

            for(int i=0;i<menuCount; i++)
            {
                // A half-dp divider goes between items, not before the first one.
                if(i > 0)
                {
                    ImageView divider = new ImageView(activity);
                    divider.setBackgroundColor( 0xFF373C44 );
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                    params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                    divider.setLayoutParams( params );
                    menuContainer.addView(divider);
                }

                PopoverMenuItem item;
                if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
                    item = new PopoverMenuItem(activity, menuIds[i], menuIcons[i], getExtPresetLabel( menuIds[i], menuTypes[i] ), menuSelected[i], menuEnabled[i]);
                    item.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
                    // The item whose id equals the ordinal of the current sub type is shown as
                    // selected.
                    if (menuIds[i] == extPresetSubType.ordinal())
                        item.setSelected(true);
                    item.setId(menuIds[i]);
                    item.setOnClickListener(itemClickListener);
                    // Section headings are placed by comparing labels. A direction heading goes
                    // above the IN item and a shape heading above the CIRCLE item, each followed
                    // by a divider.
                    if(getExtPresetLabel( menuIds[i], menuTypes[i] ).equals(getExtPresetLabel( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), 0 ))) {
                        MenuList menuList = new  MenuList(activity,R.string.dm_sort_direction);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    } else if(getExtPresetLabel( menuIds[i], menuTypes[i] ).equals(getExtPresetLabel( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(), 1 ))) {
                        MenuList menuList = new  MenuList(activity,R.string.slide_ani_ico_entrance_07);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    }
                    menuContainer.addView(item);
                } else {
                    item = new PopoverMenuItem(activity, menuIds[i], menuIcons[i], getMenuLabel( menuIds[i], menuTypes[i] ), menuSelected[i], menuEnabled[i]);

                    item.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
                    // In plain mode an item is selected when its id equals the ordinal of any of
                    // the four option fields.
                    if (menuIds[i] == directionType.ordinal()||menuIds[i] == shapeType.ordinal()
                            ||menuIds[i] == spokesType.ordinal()||menuIds[i] == vanishingPointType.ordinal())
                        item.setSelected(true);
                    item.setId(menuIds[i]);
                    item.setOnClickListener(itemClickListener);
                    if(getMenuLabel( menuIds[i], menuTypes[i] ).equals(getMenuLabel( SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), 0 ))) {
                        MenuList menuList = new  MenuList(activity,R.string.dm_sort_direction);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    } else if(getMenuLabel( menuIds[i], menuTypes[i] ).equals(getMenuLabel( SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(), 1 ))) {
                        MenuList menuList = new  MenuList(activity,R.string.slide_ani_ico_entrance_07);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    }
                    menuContainer.addView(item);
                }
            }

            // Minimum width of 141.33 dp, rounded to the nearest pixel by adding 0.5 before the
            // cast.
            menuContainer.setMinimumWidth( (int) ((mmTopixel*141.33f)+0.5) );

            int measuredWidth = 0;
            int measuredHeight = 0;

            // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural size.
            menuContainer.measure(0, 0);

            measuredWidth = menuContainer.getMeasuredWidth();

            // The scroll view's padding is added to get the popup's size.
            measuredHeight = menuContainer.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
            measuredWidth += scrollView.getPaddingLeft() + (scrollView.getPaddingRight());

            this.setWidth(measuredWidth);
            this.setHeight(measuredHeight);


            Rect anchorRect = new Rect();
            // The popup opens just below the anchor, aligned to its left edge.
            anchorView.getGlobalVisibleRect(anchorRect);

            int x = anchorRect.left;
            int y = anchorRect.bottom;
            int menuX = x;
            int menuY = y;
            // Alternative x that aligns the popup's right edge with the anchor's. For example, an
            // anchor at 900 that is 100 wide, with a 300 pixel menu, gives 700.
            int rightAlignX = (x + anchorRect.width() - measuredWidth);

            Configuration cfg = activity.getResources().getConfiguration();
            // Screen size in pixels, from the configuration's dp values.
            int ScreenWidth = Utils.dipToPixel(activity, cfg.screenWidthDp);
            int ScreenHeight = Utils.dipToPixel(activity, cfg.screenHeightDp);

            // Space from the anchor's left edge to the right edge of the screen.
            int LeftSpace = ScreenWidth-x;
            int BottomSpace = ScreenHeight-y;

            // A menu that is too tall is cut to the space below the anchor minus one pixel, and
            // the scroll view lets the rest scroll. For example, 420 free pixels and a 600 pixel
            // menu give 419.
            if(measuredHeight > BottomSpace) {
                this.setHeight(BottomSpace-1);
            }

            // A menu that is too wide is right-aligned to the anchor instead.
            if(measuredWidth > LeftSpace) {
                menuX = rightAlignX;
            }
            this.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, menuX, menuY);
        }

        @Override
        public void onLocaleChanged() {
            // Rebuilds the popup so it picks up the new labels. show runs even when the popup was
            // closed.
            if(isShowing())
                this.dismiss();
            show(anchorView);
        }


        /**
         * Label for a plain-mode item; the type picks which enum the ordinal belongs to. Unknown
         * constants get the none string, and a type outside 0 to 3 returns null. An ordinal
         * outside the enum throws ArrayIndexOutOfBoundsException.
         */
        private String getMenuLabel(int sub,int type) {

            Resources resources = activity.getResources();
            int labelResId = 0;

            if(type==0) {
                switch (SlideAPI.ANIMATION_DIRECTION_TYPE.values()[sub]) {
                    case TO_TOP:
                        labelResId = R.string.slide_ani_menu_up;
                        break;
                    case TO_BOTTOM:
                        labelResId = R.string.slide_ani_menu_down;
                        break;
                    case LEFT:
                        labelResId = R.string.cm_action_bar_hori_left;
                        break;
                    case RIGHT:
                        labelResId = R.string.cm_action_bar_hori_right;
                        break;
                    case TO_TOPLEFT:
                        labelResId = R.string.slide_ani_menu_left_up;
                        break;
                    case TO_TOPRIGHT:
                        labelResId = R.string.slide_ani_menu_right_up;
                        break;
                    case TO_BOTTOMLEFT:
                        labelResId = R.string.slide_ani_menu_left_down;
                        break;
                    case TO_DOWNRIGHT:
                        labelResId = R.string.slide_ani_menu_right_down;
                        break;
                    case FLOAT_UP:
                        labelResId = R.string.slide_ani_menu_float_up;
                        break;
                    case FLOAT_DOWN:
                        labelResId = R.string.slide_ani_menu_float_down;
                        break;
                    case IN:
                        labelResId = R.string.slide_ani_menu_in;
                        break;
                    case OUT:
                        labelResId = R.string.slide_ani_menu_out;
                        break;
                    case VERTICAL_IN:
                        labelResId = R.string.slide_ani_menu_vertical_in;
                        break;
                    case VERTICAL_OUT:
                        labelResId = R.string.slide_ani_menu_vertical_out;
                        break;
                    case HORIZONTAL_IN:
                        labelResId = R.string.slide_ani_menu_horizonal_in;
                        break;
                    case HORIZONTAL_OUT:
                        labelResId = R.string.slide_ani_menu_horizonal_out;
                        break;
                    case HORIZONTAL:
                        labelResId = R.string.dm_direction_horizontal;
                        break;
                    case VERTICAL:
                        labelResId = R.string.dm_direction_vertical;
                        break;
                    case FROM_LEFT:
                        labelResId = R.string.slide_ani_menu_from_left;
                        break;
                    case FROM_RIGHT:
                        labelResId = R.string.slide_ani_menu_from_right;
                        break;
                    case FROM_TOP:
                        labelResId = R.string.slide_ani_menu_from_up;
                        break;
                    case FROM_BOTTOM:
                        labelResId = R.string.slide_ani_menu_from_down;
                        break;
                    case FROM_BOTTOMLEFT:
                        labelResId = R.string.slide_ani_menu_from_left_down;
                        break;
                    case FROM_BOTTOMRIGHT:
                        labelResId = R.string.slide_ani_menu_from_right_down;
                        break;
                    case FROM_TOPLEFT:
                        labelResId = R.string.slide_ani_menu_from_left_up;
                        break;
                    case FROM_TOPRIGHT:
                        labelResId = R.string.slide_ani_menu_from_right_up;
                        break;

                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==1) {
                switch (SlideAPI.ANIMATION_SHAPE_TYPE.values()[sub]) {
                    case BOX:
                        labelResId = R.string.slide_show_transition_exciting_txt14;
                        break;
                    case DIAMOND:
                        labelResId = R.string.slide_ani_frame_diamond;
                        break;
                    case CIRCLE:
                        labelResId = R.string.slide_ani_menu_round;
                        break;
                    case PLUS:
                        labelResId = R.string.slide_ani_menu_shape_plus;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==2) {
                switch (SlideAPI.ANIMATION_SPOKES_TYPE.values()[sub]) {
                    case SPOKES_1:
                        labelResId = R.string.slide_ani_menu_spoke_1;
                        break;
                    case SPOKES_2:
                        labelResId = R.string.slide_ani_menu_spoke_2;
                        break;
                    case SPOKES_3:
                        labelResId = R.string.slide_ani_menu_spoke_3;
                        break;
                    case SPOKES_4:
                        labelResId = R.string.slide_ani_menu_spoke_4;
                        break;
                    case SPOKES_8:
                        labelResId = R.string.slide_ani_menu_spoke_8;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==3) {
                switch (SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[sub]) {
                    case OBJECT_CENTER:
                        labelResId = R.string.slide_ani_menu_vashing_object;
                        break;
                    case SLIDE_CENTER:
                        labelResId = R.string.slide_ani_menu_vashing_slide;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }



            // labelResId 가 없을 경우
            if ( labelResId != 0) {

                return resources.getString(labelResId);

            } else {
                return null;
            }

        }



        /**
         * Extended-mode counterpart: type 1 reads ANIMATION_EXT_PRESET_ID_TYPE, and types 0, 2 and
         * 3 read ANIMATION_EXT_PRESET_SUB_TYPE, with the same fallbacks.
         */
        private String getExtPresetLabel(int sub,int type) {

            Resources resources = activity.getResources();
            int labelResId = 0;

            if(type==0) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case TO_TOP:
                        labelResId = R.string.slide_ani_menu_up;
                        break;
                    case TO_BOTTOM:
                        labelResId = R.string.slide_ani_menu_down;
                        break;
                    case LEFT:
                        labelResId = R.string.cm_action_bar_hori_left;
                        break;
                    case RIGHT:
                        labelResId = R.string.cm_action_bar_hori_right;
                        break;
                    case TO_TOPLEFT:
                        labelResId = R.string.slide_ani_menu_left_up;
                        break;
                    case TO_TOPRIGHT:
                        labelResId = R.string.slide_ani_menu_right_up;
                        break;
                    case TO_BOTTOMLEFT:
                        labelResId = R.string.slide_ani_menu_left_down;
                        break;
                    case TO_DOWNRIGHT:
                        labelResId = R.string.slide_ani_menu_right_down;
                        break;
                    case FLOAT_UP:
                        labelResId = R.string.slide_ani_menu_float_up;
                        break;
                    case FLOAT_DOWN:
                        labelResId = R.string.slide_ani_menu_float_down;
                        break;
                    case IN:
                        labelResId = R.string.slide_ani_menu_in;
                        break;
                    case OUT:
                        labelResId = R.string.slide_ani_menu_out;
                        break;
                    case VERTICAL_IN:
                        labelResId = R.string.slide_ani_menu_vertical_in;
                        break;
                    case VERTICAL_OUT:
                        labelResId = R.string.slide_ani_menu_vertical_out;
                        break;
                    case HORIZONTAL_IN:
                        labelResId = R.string.slide_ani_menu_horizonal_in;
                        break;
                    case HORIZONTAL_OUT:
                        labelResId = R.string.slide_ani_menu_horizonal_out;
                        break;
                    case HORIZONTAL:
                        labelResId = R.string.dm_direction_horizontal;
                        break;
                    case VERTICAL:
                        labelResId = R.string.dm_direction_vertical;
                        break;
                    case FROM_LEFT:
                        labelResId = R.string.slide_ani_menu_from_left;
                        break;
                    case FROM_RIGHT:
                        labelResId = R.string.slide_ani_menu_from_right;
                        break;
                    case FROM_TOP:
                        labelResId = R.string.slide_ani_menu_from_up;
                        break;
                    case FROM_BOTTOM:
                        labelResId = R.string.slide_ani_menu_from_down;
                        break;
                    case FROM_BOTTOMLEFT:
                        labelResId = R.string.slide_ani_menu_from_left_down;
                        break;
                    case FROM_BOTTOMRIGHT:
                        labelResId = R.string.slide_ani_menu_from_right_down;
                        break;
                    case FROM_TOPLEFT:
                        labelResId = R.string.slide_ani_menu_from_left_up;
                        break;
                    case FROM_TOPRIGHT:
                        labelResId = R.string.slide_ani_menu_from_right_up;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==1) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[sub]) {
                    case BOX:
                        labelResId = R.string.slide_show_transition_exciting_txt14;
                        break;
                    case DIAMOND:
                        labelResId = R.string.slide_ani_frame_diamond;
                        break;
                    case CIRCLE:
                        labelResId = R.string.slide_ani_menu_round;
                        break;
                    case PLUS:
                        labelResId = R.string.slide_ani_menu_shape_plus;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==2) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case SPOKES_1:
                        labelResId = R.string.slide_ani_menu_spoke_1;
                        break;
                    case SPOKES_2:
                        labelResId = R.string.slide_ani_menu_spoke_2;
                        break;
                    case SPOKES_3:
                        labelResId = R.string.slide_ani_menu_spoke_3;
                        break;
                    case SPOKES_4:
                        labelResId = R.string.slide_ani_menu_spoke_4;
                        break;
                    case SPOKES_8:
                        labelResId = R.string.slide_ani_menu_spoke_8;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }
            else if(type==3) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case OBJECT_CENTER:
                        labelResId = R.string.slide_ani_menu_vashing_object;
                        break;
                    case SLIDE_CENTER:
                        labelResId = R.string.slide_ani_menu_vashing_slide;
                        break;
                    default:
                        labelResId = R.string.dm_none;
                        break;
                }
            }

            // labelResId 가 없을 경우
            if ( labelResId != 0) {

                return resources.getString(labelResId);

            } else {
                return null;
            }

        }

		public LinearLayout	rootLayout 		= null;
		 
		/**
		 * Builds the root layout, the scroll view and the item container. setMenuType needs the
		 * scroll view, so the scroll view is created first.
		 */
		public TranSitionPopupMenu ( Activity activity, int type , View.OnClickListener itemClickListener)	{
			super( activity );
			this.activity = activity; 
			menuType = type; 
			scrollView = new ScrollView( activity );
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
			scrollView.setLayoutParams( params ); 
			menuContainer = new LinearLayout( activity );
			setMenuType( type ); 
			menuContainer.setOrientation( LinearLayout.VERTICAL );
			menuContainer.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
			this.itemClickListener = itemClickListener;
			scrollView.addView( menuContainer );
			
			rootLayout = new LinearLayout( activity );
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
			rootLayout.setLayoutParams( rootParam );
			rootLayout.addView( scrollView );
			
			setContentView( rootLayout );
			// A touch outside dismisses the popup. The listener returns false, so the touch is not
			// consumed.
			rootLayout.setOnTouchListener( new View.OnTouchListener()	{
				public boolean onTouch( View v, MotionEvent event )	{
					switch ( event.getAction() )	{
						case MotionEvent.ACTION_OUTSIDE: 
						{
							dismiss();
							break;
						}
					}
					return false;
				}
			} );
			// With this set, outside touches reach the listener above. Not being focusable leaves
			// key input with the activity.
			setOutsideTouchable( true );
			setFocusable( false );
		}


    }


    /**
     * Non-clickable heading row placed above a popup section, inflated from
     * slide_show_animation_list_item into itself.
     */
    public class MenuList extends LinearLayout {

        public TextView titleText = null;

        public MenuList(Activity activity,int title) {
            super(activity);

            int layoutResId = R.layout.slide_show_animation_list_item;
            LayoutInflater inflater = activity.getLayoutInflater();
            // With attachToRoot true, this view becomes the parent of the inflated row.
            inflater.inflate(layoutResId, this, true);

            titleText = (TextView)findViewById(R.id.slide_middle_text_1);
            // The title is a string resource id.
            titleText.setText(title);

            this.setClickable(false);
        }

    }
}
