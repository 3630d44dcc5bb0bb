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
import com.privenex.polarisoffice6.AppResources;

/**
 * Editor for adding an animation to a slide object. It keeps the chosen effect, its options and
 * timing, plus the state of the preview. It implements the engine's draw and PPT editor callbacks
 * and the action bar's item listener, so the engine and the title bar call back into this one
 * object.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {
    /**
     * Message codes for the activity's handlers. The values 1 to 9 are all distinct but are not
     * declared in numeric order. A new code must not reuse any of them.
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

    /**
     * Static, so every instance of this activity shares one lock object.
     */
    public static Object syncObject = new Object();

    public EvInterface evInterface = null;
    
    public boolean animationEnabled = true;

    public int currentSelection = 0;

	protected LinearLayout mRootView = null;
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
  	public ImageButton effectButtonM = null;
  	public ImageButton effectButtonN = null;
  	public ImageButton effectButtonO = null;
  	public ImageButton exit05Button = null;
  	public ImageButton exit06Button = null;
  	public ImageButton exit08Button = null;
  	public ImageButton btnQuaternary = null;
  	public ImageButton chartButton = null; 
  	public ImageButton exit10Button = null;
  	public ImageButton effectButtonV = null;
  	public ImageButton exit12Button = null;
  	
  	public ImageButton commentButton = null;
  	public ImageButton markButton = null; 
  	public ImageButton pathOvalDownButton = null; 
  	public ImageButton pathRotateDownButton = null;
  	public ImageButton pathBuzzsawButton = null;
  	public ImageButton pathRepeatHorizontalFigureButton = null; 
  	
    /**
     * Holds whichever effect button is currently chosen; it stays null until one is set.
     */
    public ImageButton currentButton = null;
    
    /**
     * The first option button and the last one chosen are kept apart, so both stay known after the
     * selection moves.
     */
    public ImageButton firstOptionButton = null;
    public ImageButton lastSelectedOptionButton = null;
    
    /**
     * Sized from optionButtonIds, which is declared further down. That still works because static
     * fields are set when the class loads, before any instance field runs. Keep the two lengths
     * tied: adding an id to optionButtonIds adds a slot here with no other change.
     */
    public ImageButton animationOptionButtons[] = new ImageButton[optionButtonIds.length];
    /**
     * Sized from shapeButtonIds in the same way: one slot for each of its 12 ids.
     */
    public ImageButton shapeOptionButtons[] = new ImageButton[shapeButtonIds.length];
    
    public LinearLayout appealLayout = null;
    public LinearLayout emphasisLayout = null;
    public LinearLayout exitLayout = null;
    public LinearLayout exitPanel = null;
   
    public Button appealButton = null;
    public Button emphasisButton = null;
    public Button exitButton = null;
    public Button pathButton = null;
    
    /**
     * The array has exactly two slots, fixed here.
     */
    public LinearLayout animationLayouts[] = new LinearLayout[2];
    
    public LinearLayout directionLayout = null;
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
    
    public LinearLayout colorLayout = null;
    
    public SlideAnimationAddColorPalette colorPalette = null;
    public RadioGroup directionRadioGroup = null;
    public RadioButton clickTriggerRadio = null;
    public RadioButton secondRadioButton = null;
    public RadioButton afterTriggerRadio = null;
    
    /**
     * Each enum setting starts at NONE until the user picks a value.
     */
    public SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
    public SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    public SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    public SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    public SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    
    // Preset type
    public SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE; 
    public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    
    /**
     * Unlike the other enum fields, the trigger starts at WITHEFFECT rather than NONE.
     */
    public SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    public int duration = 0;
    public int delay = 0;
    public int color = 0;
    public int transparentType = 0;
    /**
     * Kept beside the int transparentType field. The two are separate fields and can hold
     * different values.
     */
    public SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType2 = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    public SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE; 
    /**
     * Uses the same enum as scaleType. The two fields keep their values apart.
     */
    public SlideAPI.ANIMATION_SCALE_TYPE scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    
    public int effectDuration;
    public int effectDelay;
    public int effectSpeed;
    public int repeatCount;
     
    public TranSitionPopupMenu popupMenu;
    public int selectedEffectIndex;
    public int selectedOptionIndex;
    
    /**
     * One container layout per option group, eight in all. It has no entries for the rotate,
     * scale, opacity or sequence groups that optionButtonIds lists.
     */
    public static final int[] optionLayoutIds = new int[] {
        AppResources.id.ico_ani_option_8_fly_layout,
        AppResources.id.ico_ani_option_2_fly_layout,
        AppResources.id.ico_ani_option_4_fly_layout,
        AppResources.id.ico_ani_option_split_layout,
        AppResources.id.ico_ani_option_shape_layout,
        AppResources.id.ico_ani_option_wheel_layout,
        AppResources.id.ico_ani_option_randombar_layout,
        AppResources.id.ico_ani_option_zoom_layout,
    };
    
    /**
     * Grouped by option family, in this order: 8 fly (8), 2 fly (2), 4 fly (4), split (4), shape
     * (2), wheel (5), random bar (2), zoom (2), rotate (6), scale (7), opacity (4), sequence (3).
     * That gives 49 ids. A position in this array is tied to its group, so insert new ids inside
     * their group rather than at the end.
     */
    public static final int[] optionButtonIds = new int[] {
        AppResources.id.ico_ani_option_8_fly_01,
        AppResources.id.ico_ani_option_8_fly_02,
        AppResources.id.ico_ani_option_8_fly_03,
        AppResources.id.ico_ani_option_8_fly_04,
        AppResources.id.ico_ani_option_8_fly_05,
        AppResources.id.ico_ani_option_8_fly_06,
        AppResources.id.ico_ani_option_8_fly_07,
        AppResources.id.ico_ani_option_8_fly_08,
        AppResources.id.ico_ani_option_2_fly_01,
        AppResources.id.ico_ani_option_2_fly_02,
        AppResources.id.ico_ani_option_4_fly_01,
        AppResources.id.ico_ani_option_4_fly_02,
        AppResources.id.ico_ani_option_4_fly_03,
        AppResources.id.ico_ani_option_4_fly_04,
        AppResources.id.ico_ani_option_split_01,
        AppResources.id.ico_ani_option_split_02,
        AppResources.id.ico_ani_option_split_03,
        AppResources.id.ico_ani_option_split_04,
        AppResources.id.ico_ani_option_shape_01,
        AppResources.id.ico_ani_option_shape_02,
        AppResources.id.ico_ani_option_wheel_01,
        AppResources.id.ico_ani_option_wheel_02,
        AppResources.id.ico_ani_option_wheel_03,
        AppResources.id.ico_ani_option_wheel_04,
        AppResources.id.ico_ani_option_wheel_05,
        AppResources.id.ico_ani_option_randombar_01,
        AppResources.id.ico_ani_option_randombar_02,
        AppResources.id.ico_ani_option_zoom_01,
        AppResources.id.ico_ani_option_zoom_02,
        AppResources.id.ico_ani_option_rotate_01,
        AppResources.id.ico_ani_option_rotate_02,
        AppResources.id.ico_ani_option_rotate_03,
        AppResources.id.ico_ani_option_rotate_04,
        AppResources.id.ico_ani_option_rotate_05,
        AppResources.id.ico_ani_option_rotate_06,
        AppResources.id.ico_ani_option_scale_01,
        AppResources.id.ico_ani_option_scale_02,
        AppResources.id.ico_ani_option_scale_03,
        AppResources.id.ico_ani_option_scale_04,
        AppResources.id.ico_ani_option_scale_05,
        AppResources.id.ico_ani_option_scale_06,
        AppResources.id.ico_ani_option_scale_07,
        AppResources.id.ico_ani_option_opacity_01,
        AppResources.id.ico_ani_option_opacity_02,
        AppResources.id.ico_ani_option_opacity_03,
        AppResources.id.ico_ani_option_opacity_04,
        AppResources.id.ico_ani_option_sequence_01,
        AppResources.id.ico_ani_option_sequence_02,
        AppResources.id.ico_ani_option_sequence_03,
    };
    
    /**
     * The rotate_03 to rotate_06 and scale_04 to scale_07 ids also appear in optionButtonIds.
     * Those eight views are therefore listed in both arrays, and lookups by these ids reach the
     * same view from either one.
     */
    public static final int[] shapeButtonIds = new int[] {
        AppResources.id.ico_ani_option_shape_03,
        AppResources.id.ico_ani_option_shape_04,
        AppResources.id.ico_ani_option_shape_05,
        AppResources.id.ico_ani_option_shape_06,
        AppResources.id.ico_ani_option_rotate_03,
        AppResources.id.ico_ani_option_rotate_04,
        AppResources.id.ico_ani_option_rotate_05,
        AppResources.id.ico_ani_option_rotate_06,
        AppResources.id.ico_ani_option_scale_04,
        AppResources.id.ico_ani_option_scale_05,
        AppResources.id.ico_ani_option_scale_06,
        AppResources.id.ico_ani_option_scale_07,
    };
    
    /**
     * Four runs in fixed order: entrance 01 to 13, emphasis 01 to 13, exit 01 to 13, route 01 to
     * 5. That is 13 + 13 + 13 + 5 = 44 ids.
     */
    public static final int[] entranceButtonIds = new int[] {
    	AppResources.id.ico_ani_entrance_01,
        AppResources.id.ico_ani_entrance_02,
        AppResources.id.ico_ani_entrance_03,
        AppResources.id.ico_ani_entrance_04,
        AppResources.id.ico_ani_entrance_05,
        AppResources.id.ico_ani_entrance_06,
        AppResources.id.ico_ani_entrance_07,
        AppResources.id.ico_ani_entrance_08,
        AppResources.id.ico_ani_entrance_09,
        AppResources.id.ico_ani_entrance_10,
        AppResources.id.ico_ani_entrance_11,
        AppResources.id.ico_ani_entrance_12,
        AppResources.id.ico_ani_entrance_13,
        AppResources.id.ico_ani_emphasis_01,
        AppResources.id.ico_ani_emphasis_02,
        AppResources.id.ico_ani_emphasis_03,
        AppResources.id.ico_ani_emphasis_04,
        AppResources.id.ico_ani_emphasis_05,
        AppResources.id.ico_ani_emphasis_06,
        AppResources.id.ico_ani_emphasis_07,
        AppResources.id.ico_ani_emphasis_08,
        AppResources.id.ico_ani_emphasis_09,
        AppResources.id.ico_ani_emphasis_10,
        AppResources.id.ico_ani_emphasis_11,
        AppResources.id.ico_ani_emphasis_12,
        AppResources.id.ico_ani_emphasis_13,
        AppResources.id.ico_ani_exit_01,
        AppResources.id.ico_ani_exit_02,
        AppResources.id.ico_ani_exit_03,
        AppResources.id.ico_ani_exit_04,
        AppResources.id.ico_ani_exit_05,
        AppResources.id.ico_ani_exit_06,
        AppResources.id.ico_ani_exit_07,
        AppResources.id.ico_ani_exit_08,
        AppResources.id.ico_ani_exit_09,
        AppResources.id.ico_ani_exit_10,
        AppResources.id.ico_ani_exit_11,
        AppResources.id.ico_ani_exit_12,
        AppResources.id.ico_ani_exit_13,
        AppResources.id.ico_ani_route_01,
        AppResources.id.ico_ani_route_02,
        AppResources.id.ico_ani_route_03,
        AppResources.id.ico_ani_route_04,
        AppResources.id.ico_ani_route_05,
    };
    
    /**
     * Follows entranceButtonIds entry for entry, with the same four runs and 44 ids. The text view
     * at each index belongs to the button at that index, so change both arrays together.
     */
    public static final int[] entranceTextIds = new int[] {
        AppResources.id.ico_ani_entrance_01_txt,
        AppResources.id.ico_ani_entrance_02_txt,
        AppResources.id.ico_ani_entrance_03_txt,
        AppResources.id.ico_ani_entrance_04_txt,
        AppResources.id.ico_ani_entrance_05_txt,
        AppResources.id.ico_ani_entrance_06_txt,
        AppResources.id.ico_ani_entrance_07_txt,
        AppResources.id.ico_ani_entrance_08_txt,
        AppResources.id.ico_ani_entrance_09_txt,
        AppResources.id.ico_ani_entrance_10_txt,
        AppResources.id.ico_ani_entrance_11_txt,
        AppResources.id.ico_ani_entrance_12_txt,
        AppResources.id.ico_ani_entrance_13_txt,
        AppResources.id.ico_ani_emphasis_01_txt,
        AppResources.id.ico_ani_emphasis_02_txt,
        AppResources.id.ico_ani_emphasis_03_txt,
        AppResources.id.ico_ani_emphasis_04_txt,
        AppResources.id.ico_ani_emphasis_05_txt,
        AppResources.id.ico_ani_emphasis_06_txt,
        AppResources.id.ico_ani_emphasis_07_txt,
        AppResources.id.ico_ani_emphasis_08_txt,
        AppResources.id.ico_ani_emphasis_09_txt,
        AppResources.id.ico_ani_emphasis_10_txt,
        AppResources.id.ico_ani_emphasis_11_txt,
        AppResources.id.ico_ani_emphasis_12_txt,
        AppResources.id.ico_ani_emphasis_13_txt,
        AppResources.id.ico_ani_exit_01_txt,
        AppResources.id.ico_ani_exit_02_txt,
        AppResources.id.ico_ani_exit_03_txt,
        AppResources.id.ico_ani_exit_04_txt,
        AppResources.id.ico_ani_exit_05_txt,
        AppResources.id.ico_ani_exit_06_txt,
        AppResources.id.ico_ani_exit_07_txt,
        AppResources.id.ico_ani_exit_08_txt,
        AppResources.id.ico_ani_exit_09_txt,
        AppResources.id.ico_ani_exit_10_txt,
        AppResources.id.ico_ani_exit_11_txt,
        AppResources.id.ico_ani_exit_12_txt,
        AppResources.id.ico_ani_exit_13_txt,
        AppResources.id.ico_ani_route_01_txt,
        AppResources.id.ico_ani_route_02_txt,
        AppResources.id.ico_ani_route_03_txt,
        AppResources.id.ico_ani_route_04_txt,
        AppResources.id.ico_ani_route_05_txt,
    };
    
    /**
     * String resources for the effect names. Ids repeat on purpose where effects share a label.
     * For example, dm_rotate is used three times and dm_zoom twice, and some exit entries reuse
     * entrance strings. Do not remove an id just because it appears more than once.
     */
    public static final int[] entranceStringIds =new int[] {
    	AppResources.string.slide_ani_ico_entrance_01,
        AppResources.string.slide_ani_ico_entrance_02,
        AppResources.string.slide_ani_ico_entrance_03,
        AppResources.string.slide_ani_ico_entrance_04,
        AppResources.string.dm_word_pagelayout_dividing,
        AppResources.string.slide_ani_ico_entrance_06,
        AppResources.string.slide_ani_ico_entrance_07,
        AppResources.string.slide_ani_ico_entrance_08,
        AppResources.string.slide_ani_ico_entrance_09,
        AppResources.string.slide_ani_ico_entrance_10,
        AppResources.string.dm_zoom,
        AppResources.string.dm_rotate,
        AppResources.string.slide_ani_ico_entrance_13,
        AppResources.string.slide_ani_ico_emphasis_01,
        AppResources.string.slide_ani_ico_emphasis_02,
        AppResources.string.slide_ani_ico_emphasis_03,
        AppResources.string.dm_rotate,
        AppResources.string.slide_ani_ico_emphasis_05,
        AppResources.string.slide_ani_ico_emphasis_06,
        AppResources.string.slide_ani_ico_emphasis_07,
        AppResources.string.slide_ani_ico_emphasis_08,
        AppResources.string.slide_ani_ico_emphasis_09,
        AppResources.string.slide_ani_ico_emphasis_10,
        AppResources.string.slide_ani_ico_emphasis_11,
        AppResources.string.slide_ani_ico_emphasis_12,
        AppResources.string.slide_ani_ico_emphasis_13,
        AppResources.string.slide_ani_ico_emphasis_14,
        AppResources.string.dm_font_color,
        AppResources.string.dm_font_underline,
        AppResources.string.slide_ani_ico_emphasis_17,
        AppResources.string.slide_ani_ico_emphasis_18,
     	AppResources.string.slide_ani_frame_waves,
        AppResources.string.slide_ani_ico_exit_01,
        AppResources.string.slide_ani_ico_entrance_02,
        AppResources.string.slide_ani_ico_exit_03,
        AppResources.string.slide_ani_ico_exit_04,
        AppResources.string.dm_word_pagelayout_dividing,
        AppResources.string.slide_ani_ico_entrance_06,
        AppResources.string.slide_ani_ico_entrance_07,
        AppResources.string.slide_ani_ico_entrance_08,
        AppResources.string.slide_ani_ico_entrance_09,
        AppResources.string.slide_ani_ico_exit_10,
        AppResources.string.dm_zoom,
        AppResources.string.dm_rotate,
        AppResources.string.slide_ani_ico_entrance_13,
    };
    
	protected SlideShowSurfaceView mSlideImage = null;
	protected SlideShowGLSurfaceView mSlideGLImage = null;
	/**
	 * Starts at page 1, not 0.
	 */
	public int currentPage = 1;
	// assigned in the constructor
	public final String animationTag;

    public boolean isPlaying;
    public boolean isPreviewing;
    public boolean finished = false;
    
    public Handler previewHandler;
    public SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener slideGLListener;
    public SlideShowSurfaceView.SlideShowSurfaceViewListener slideSurfaceListener;

    public Rect previewBounds;
    public SlideShowGLRenderer.SlideShowGLRendererListener glRendererListener;
    public View.OnClickListener buttonClickListener;
    public Handler mainHandler;
}
