package com.privenex.document.slide;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT,
        RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener,
        EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {
    public TranSitionPopupMenu popupMenu;
    /**
     * Passed as the page to play when the preview starts.
     */
    public int currentPage = 1;

    /**
     * False switches InitLayer to the edit action bar.
     */
    public boolean animationEnabled = true;
    /**
     * Index of the animation entry read by loadAnimationInfo.
     */
    public int currentSelection = 0;

    protected LinearLayout mRootView = null;
    // Button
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

    public ImageButton exit01Button = null;
    public ImageButton effectButtonM = null;
    public ImageButton effectButtonN = null;
    public ImageButton effectButtonO = null;
    public ImageButton exit05Button = null;
    public ImageButton exit06Button = null;
    public ImageButton exit07Button = null;
    public ImageButton btnQuaternary = null;
    public ImageButton chartButton = null;
    public ImageButton exit10Button = null;
    public ImageButton effectButtonV = null;
    public ImageButton exit12Button = null;
    public ImageButton commentButton = null;
// Path Button
    public ImageButton markButton = null;
    public ImageButton pathOvalDownButton = null;
    public ImageButton pathRotateDownButton = null;
    public ImageButton pathBuzzsawButton = null;
    public ImageButton pathRepeatHorizontalFigureButton = null;
    public ImageButton currentButton = null;
    public ImageButton firstOptionButton = null;

    public ImageButton lastSelectedOptionButton = null;
    /**
     * Sized from the static id arrays, which the static initializer sets before any instance field
     * initializer runs. Slot i is filled from optionButtonIds[i] in InitLayer.
     */
    public ImageButton[] animationOptionButtons = new ImageButton[optionButtonIds.length];
    public ImageButton[] shapeOptionButtons = new ImageButton[shapeButtonIds.length];

    public  LinearLayout appealLayout = null;
    public LinearLayout emphasisLayout = null;
    public  LinearLayout exitLayout = null;
    public LinearLayout exitPanel = null;

    public Button appealButton = null;
    public Button emphasisButton = null;
    public Button exitButton = null;
    public Button pathButton = null;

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

    /**
     * All option types start at NONE until loadAnimationInfo or a menu choice sets them.
     */
    public SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
    public SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    public SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    public SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    public SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    public SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

    public SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

    /**
     * The trigger starts as WITHEFFECT rather than NONE.
     */
    public SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

    public int duration = 0;
    public int delay = 0;
    public int color = 0;

    public SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    public SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public SlideAPI.ANIMATION_SCALE_TYPE scaleYType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    protected SlideShowGLSurfaceView mSlideGLImage;

    /**
     * Reads the animation settings of the currently selected animation from the engine.
     */
    public final void loadAnimationInfo() {
        // Reads the entry at currentSelection. Every option field below is overwritten, so local
        // edits made before this call are lost.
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
        // Cast to int to fit the field. If the engine value is wider than int, only its low 32
        // bits are kept.
        color = (int) animationInfo.nColor;
        transparentType = animationInfo.oTranparent;
        scaleType = animationInfo.oScaleX;
        scaleYType = animationInfo.oScaleY;
        duration = animationInfo.nDuration;
        delay = animationInfo.nDelay;
        rotateType = animationInfo.oAngle;
    }

    /**
     * Returns false for the effects that have no effect option.
     */
    public final boolean hasEffectOption() {
        // Requires currentButton to be set. A null currentButton throws NullPointerException here
        // and in isSpecialEffect.
        int buttonId = currentButton.getId();
        // True for every effect id not in this list. An id added to the layout has an option panel
        // unless it is listed here.
        return buttonId != AppResources.id.ico_ani_entrance_01 && buttonId != AppResources.id.ico_ani_entrance_02
                && buttonId != AppResources.id.ico_ani_entrance_10 && buttonId != AppResources.id.ico_ani_entrance_12
                && buttonId != AppResources.id.ico_ani_entrance_13 && buttonId != AppResources.id.ico_ani_emphasis_01
                && buttonId != AppResources.id.ico_ani_emphasis_03 && buttonId != AppResources.id.ico_ani_emphasis_06
                && buttonId != AppResources.id.ico_ani_emphasis_07 && buttonId != AppResources.id.ico_ani_emphasis_08
                && buttonId != AppResources.id.ico_ani_emphasis_11 && buttonId != AppResources.id.ico_ani_exit_01
                && buttonId != AppResources.id.ico_ani_exit_02 && buttonId != AppResources.id.ico_ani_exit_10
                && buttonId != AppResources.id.ico_ani_exit_12 && buttonId != AppResources.id.ico_ani_exit_13;
    }

    /**
     * True only for these four effect ids. They are treated apart from the other effects.
     */
    public final boolean isSpecialEffect() {
        int buttonId = currentButton.getId();
        return buttonId == AppResources.id.ico_ani_entrance_07 || buttonId == AppResources.id.ico_ani_emphasis_04
                || buttonId == AppResources.id.ico_ani_emphasis_05 || buttonId == AppResources.id.ico_ani_exit_07;
    }

    @Override
    public int[] GetPageList() {
        // Returns an empty array rather than null, so callers can iterate it without a check.
        return new int[0];
    }

    /**
     * Either field may still be null, for example before any option is picked, so each is checked
     * before being deselected.
     */
    public final void clearSelectedOptions() {
        View firstOption = this.firstOptionButton;
        if (firstOption != null) {
            firstOption.setSelected(false);
        }
        View lastOption = this.lastSelectedOptionButton;
        if (lastOption != null) {
            lastOption.setSelected(false);
        }
    }

    public final void playPreview() {
        // The GL renderer queues playback of currentPage, and requestRender asks the surface to
        // draw it. The view mode is switched only after that.
        mSlideGLImage.myRenderer.onPlaySlideShow(2, currentPage);
        mSlideGLImage.requestRender();
        setViewMode(true);
    }

    public void InitLayer() {

        ActionBarDefine.ActionBarType type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;

        // When animations are disabled, the edit action bar is used instead of the add action bar.
        // The type must be chosen before the bar is constructed.
        if (!animationEnabled) {
            type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;
        }

        mActionBar = new PhEditActionBar(this, this, type, GUIStyleInfo.StyleType.eSlide);
        mActionBar.show();
        // The action bar's buttons start disabled right after it is shown.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);

        clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Every menu child is deselected before the tapped one is selected, so at most one
                // option stays highlighted.
                for (int i = 0; i < TranSitionPopupMenu.getMenuContainer(getPopupMenu(SlideAnimationAddActivity.this)).getChildCount(); i++) {
                    TranSitionPopupMenu.getMenuContainer(getPopupMenu(SlideAnimationAddActivity.this)).getChildAt(i).setSelected(false);
                }


                if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
                    switch (getAnimationCategory(SlideAnimationAddActivity.this)) {
                        case 1:
                            // Popup item ids are used as enum ordinals, so each item's id must
                            // equal the ordinal of the value it stands for. An id outside the
                            // enum's range throws ArrayIndexOutOfBoundsException here and in every
                            // values()[view.getId()] lookup below.
                            setExtPresetSubType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[view.getId()]);
                            break;
                        case 2:
                            // In category 2 the IN and OUT ordinals select a sub type; any other
                            // id is read as a preset id type. The same id can therefore map to two
                            // different enums depending on this test.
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
                    // A category other than 1 to 4 changes no option, but the tapped view is still
                    // selected and the menu is still dismissed.
                    switch (getAnimationCategory(SlideAnimationAddActivity.this)) {
                        case 1:
                            setDirectionType(SlideAnimationAddActivity.this, SlideAPI.ANIMATION_DIRECTION_TYPE.values()[view.getId()]);
                            break;
                        case 2:
                            // Without the animation component, category 2 compares against the
                            // direction enum's IN and OUT ordinals, and every other id selects a
                            // shape type.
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
                // Selected after the loop above, so the tapped item is the one left highlighted.
                view.setSelected(true);
                // After any option is chosen, the selected index goes back to 0 and the menu
                // closes.
                setSelectedIndex(SlideAnimationAddActivity.this, 0);
                getPopupMenu(SlideAnimationAddActivity.this).dismiss();
            }
        };
        mRootView = (LinearLayout)findViewById(AppResources.id.root_view);
        effectButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_01);
        directionButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_02);
        entrance03Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_03);
        entrance04Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_04);
        entrance05Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_05);
        entrance06Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_06);
        entrance07Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_07);
        delayButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_08);
        durationButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_09);
        effectOptionsButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_10);

        entrance11Button = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_11);
        autoPreviewButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_12);
        applyAllButton = (ImageButton) findViewById(AppResources.id.ico_ani_entrance_13);
        closeButton = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_01);
        emphasis02Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_02);
        emphasis03Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_03);
        emphasis04Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_04);

        copyButton = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_05);
        emphasis06Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_06);
        deleteButton = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_07);
        emphasis08Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_08);

        animationButton = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_09);
        btnPrimary = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_10);
        bottomButton = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_11);
        animationButton2 = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_12);
        emphasis13Button = (ImageButton) findViewById(AppResources.id.ico_ani_emphasis_13);

        exit01Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_01);
        effectButtonM = (ImageButton) findViewById(AppResources.id.ico_ani_exit_02);
        effectButtonN = (ImageButton) findViewById(AppResources.id.ico_ani_exit_03);
        effectButtonO = (ImageButton) findViewById(AppResources.id.ico_ani_exit_04);
        exit05Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_05);
        exit06Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_06);
        exit07Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_07);
        btnQuaternary = (ImageButton) findViewById(AppResources.id.ico_ani_exit_08);
        chartButton = (ImageButton) findViewById(AppResources.id.ico_ani_exit_09);
        exit10Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_10);
        effectButtonV = (ImageButton) findViewById(AppResources.id.ico_ani_exit_11);
        exit12Button = (ImageButton) findViewById(AppResources.id.ico_ani_exit_12);
        commentButton = (ImageButton) findViewById(AppResources.id.ico_ani_exit_13);

        // Path
        markButton = (ImageButton) findViewById(AppResources.id.ico_ani_route_01);
        pathOvalDownButton = (ImageButton) findViewById(AppResources.id.ico_ani_route_02);
        pathRotateDownButton = (ImageButton) findViewById(AppResources.id.ico_ani_route_03);
        pathBuzzsawButton = (ImageButton) findViewById(AppResources.id.ico_ani_route_04);
        pathRepeatHorizontalFigureButton = (ImageButton) findViewById(AppResources.id.ico_ani_route_05);

        appealLayout = (LinearLayout) findViewById(AppResources.id.slide_animation_appeal_layout);
        emphasisLayout = (LinearLayout) findViewById(AppResources.id.slide_animation_emphasis_layout);
        exitLayout = (LinearLayout) findViewById(AppResources.id.slide_animation_exit_layout);
        exitPanel = (LinearLayout) findViewById(AppResources.id.slide_animation_route_layout);

        appealButton = (Button) findViewById(AppResources.id.slide_animation_appeal);
        emphasisButton = (Button) findViewById(AppResources.id.slide_animation_emphasis);
        exitButton = (Button) findViewById(AppResources.id.slide_animation_exit);
        pathButton = (Button) findViewById(AppResources.id.slide_animation_route);

        colorLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_colorpicker_layout);
        colorPalette = (SlideAnimationAddColorPalette) findViewById(AppResources.id.slide_animation_color_palette);

        // The palette gets this activity as its interface before the change handler is set.
        colorPalette.setCommonInterface(this);
        directionLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_direction_layout);
        flyEightLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_8_fly_layout);
        floatUpLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_2_fly_layout);
        flyFourLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_4_fly_layout);
        horizontalInLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_split_layout);
        circleLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_shape_layout);
        layoutWheel = (LinearLayout) findViewById(AppResources.id.ico_ani_option_wheel_layout);
        horizontalLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_randombar_layout);
        layoutZoom = (LinearLayout) findViewById(AppResources.id.ico_ani_option_zoom_layout);
        layoutRotate = (LinearLayout) findViewById(AppResources.id.ico_ani_option_rotate_layout);
        layoutScale = (LinearLayout) findViewById(AppResources.id.ico_ani_option_scale_layout);
        transparentLayout = (LinearLayout) findViewById(AppResources.id.ico_ani_option_opacity_layout);
        directionText = (TextView) findViewById(AppResources.id.ico_slide_animation_option_direction_txt);
        delayLabel = (TextView) findViewById(AppResources.id.ico_slide_animation_option_diagram_txt);

        clickTriggerRadio = (RadioButton) findViewById(AppResources.id.slide_ani_effec1);
        secondRadioButton = (RadioButton) findViewById(AppResources.id.slide_ani_effec2);
        afterTriggerRadio = (RadioButton) findViewById(AppResources.id.slide_ani_effec3);
        directionRadioGroup = (RadioGroup) findViewById(AppResources.id.slide_ani_group);
        // Checked changes on the trigger radio group are delivered to this activity's
        // onCheckedChanged.
        directionRadioGroup.setOnCheckedChangeListener(this);
        // Both loops keep index order, so animationOptionButtons[i] and shapeOptionButtons[i]
        // always match the ids at the same index.
        for (int i = 0; i < optionButtonIds.length; i++) {
            animationOptionButtons[i] = (ImageButton) findViewById(optionButtonIds[i]);
        }
        for (int i = 0; i < shapeButtonIds.length; i++) {
            shapeOptionButtons[i] = (ImageButton) findViewById(shapeButtonIds[i]);
        }
        // On a palette color change the new color is stored and any running effect is stopped. The
        // palette is then disabled and the option panel redrawn. Returning true marks the message
        // as handled.
        this.colorPalette.setOnChangeColorHandler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                setColor(SlideAnimationAddActivity.this, getColorPalette(SlideAnimationAddActivity.this).getColor());
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
                getColorPalette(SlideAnimationAddActivity.this).setEnabled(false);

                refreshOptionPanel(SlideAnimationAddActivity.this);

                return true;
            }
        });
        this.colorPalette.setColor(-1);
        // The popup is built with clickListener, so the listener must be assigned before this
        // line; building the popup earlier would hand it a stale or null listener.
        this.popupMenu = new TranSitionPopupMenu(this, 0, this.clickListener);

        mSlideGLImage = (SlideShowGLSurfaceView) findViewById(AppResources.id.slide_preview_gl_image);

        mSlideImage = (SlideShowSurfaceView)findViewById(AppResources.id.slide_preview_image);
        // Places this SurfaceView above other SurfaceViews in the window, such as the GL preview,
        // while keeping it below the window itself. It starts invisible, so the GL view shows
        // first.
        mSlideImage.setZOrderMediaOverlay(true);
        mSlideImage.setVisibility(View.INVISIBLE);
        // Both preview surfaces and the GL renderer report back through listeners. They must be
        // wired before a preview is played.
        mSlideGLImage.setSlideShowSurfaceViewListener(slideGLListener);
        mSlideImage.setSlideShowSurfaceViewListener(slideSurfaceListener);
        mSlideGLImage.myRenderer.setSlideShowGLRendererListener(glRendererListener);
    }

    /**
     * Resets the effect options to NONE; the direction and sub type only when requested.
     */
    public final void resetOptions(boolean resetDirection) {
        if (resetDirection) {
            extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
            directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
        }
        shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
        spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
        vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
        transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
        rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
        // The chained assignment resets both the X and Y scale.
        scaleYType = scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    }

    /**
     * Only the entries are cleared; the array keeps its length.
     */
    public final void clearOptionLayouts() {
        for (int i = 0; i < optionLayouts.length; i++) {
            optionLayouts[i] = null;
        }
    }

    /**
     * Pushes the stored color back into the palette, for example after loadAnimationInfo has read
     * it from the engine.
     */
    public final void applyPaletteColor() {
        colorPalette.setColor(color);
    }

    /**
     * Must be assigned in the static initializer. The instance arrays sized from these ids would
     * fail with NullPointerException if they were null.
     */
    public static final int[] optionButtonIds;
    public static final int[] shapeButtonIds;
}
