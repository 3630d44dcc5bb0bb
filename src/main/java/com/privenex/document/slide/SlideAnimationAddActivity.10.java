package com.privenex.document.slide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Screen for picking a slide animation. The choice goes back to the caller as an int array under
 * the "animation_effect" extra. Which layout that array has depends on
 * CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT().
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
    public interface AnimationDefaults
    {
        /**
         * Used only for previewAnimation, not for the values returned to the caller.
         */
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
        int DEFALUT_DURATION = 1000;
        int DEFALUT_DELAY = 0;
    }

    /**
     * Pages start at 1. This value fills slot 0 of the result when animationEnabled is true.
     */
    public    int                         currentPage        = 1;
    public    boolean                     animationEnabled   = true;
    public    int                         currentSelection   = 0;
    public    ImageButton                 animationButton    = null;
    public    ImageButton                 alignButton        = null;
    public    ImageButton                 exit06Button       = null;
    public    ImageButton                 exit10Button       = null;
    public    ImageButton                 effectButtonV      = null;
    public    ImageButton                 exit12Button       = null;
    public    ImageButton                 commentButton      = null;
    public    ImageButton                 currentButton      = null;
    public    LinearLayout                appealLayout       = null;
    public    LinearLayout                emphasisLayout     = null;
    public    LinearLayout                exitLayout         = null;
    public    LinearLayout                exitPanel          = null;
    public    Button                      appealButton       = null;
    public    Button                      emphasisButton     = null;
    public    Button                      exitButton         = null;
    public    Button                      pathButton         = null;
    /**
     * Entries may stay null. setOptionVisible skips null entries.
     */
    public    LinearLayout[]              animationLayouts   = new LinearLayout[2];
    public    LinearLayout                directionLayout    = null;
    public    RadioGroup                  directionRadioGroup= null;
    public    RadioButton                 clickTriggerRadio  = null;
    public    RadioButton                 secondRadioButton  = null;
    public    RadioButton                 afterTriggerRadio  = null;
    public    SlideAPI.ANIMATION_TYPE              animationType      = SlideAPI.ANIMATION_TYPE.NONE;
    public    SlideAPI.ANIMATION_DIRECTION_TYPE    directionType      = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    public    SlideAPI.ANIMATION_SHAPE_TYPE        shapeType          = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    public    SlideAPI.ANIMATION_SPOKES_TYPE       spokesType         = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    public    SlideAPI.ANIMATION_VANISHING_POINT_TYPE       vanishingPointType         = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    public    SlideAPI.ANIMATION_PRESET_TYPE       presetType         = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

    public    SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    public    SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    public    SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

    /**
     * Starts equal to AnimationDefaults.defaultTrigger, so an untouched screen returns WITHEFFECT.
     */
    public    SlideAPI.ANIMATION_TRIGGER_TYPE      triggerType        = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

    public    int                         animationCategoryIndex = 0;
    public    int                         duration           = 0;
    public    int                         delay              = 0;
    public    int                         color              = 0;
    public    SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType     = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    public    SlideAPI.ANIMATION_SCALE_TYPE        scaleType          = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public    SlideAPI.ANIMATION_SCALE_TYPE        scaleYType         = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    public    SlideAPI.ANIMATION_ROTATE_TYPE       rotateType         =  SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

    /**
     * Gates getBitmap: while false it returns null.
     */
    public    boolean                     isPreviewing;
    /**
     * Set before closing on both the action bar path and the back path.
     */
    public    boolean                     finished           = false;
    protected SlideShowSurfaceView        mSlideImage;
    protected SlideShowGLSurfaceView mSlideGLImage;


    /**
     * Shows or hides every non-null options layout and the direction layout together. If every
     * entry in animationLayouts is null, directionLayout is left untouched. If any entry is set,
     * directionLayout must be non-null.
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
    public final void previewAnimation()
    {
        // This local shadows the triggerType field, so the preview always plays WITHEFFECT
        // whatever trigger the user picked.
        SlideAPI.ANIMATION_TRIGGER_TYPE  triggerType = AnimationDefaults.defaultTrigger;
        SlideAPI.AnimationInfo oInfo = SlideAPI.getInstance().getAnimationInfo(0);

        // Under the component flag only the ext preset fields are written. The legacy type fields
        // stay as getAnimationInfo returned them, and the reverse holds in the other branch.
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
        // The preview uses the fixed default duration and delay, not the duration and delay fields
        // that are returned in the result.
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
     * Hides all four panels first, so exactly one is visible afterwards. It only selects the
     * matching button and never deselects the others.
     */
    public final void updatePresetButtons()
    {
        appealLayout.setVisibility(View.GONE);
        emphasisLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        exitPanel.setVisibility(View.GONE);

        if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
        {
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
            // Legacy presets have no PATH branch, so exitPanel stays hidden here. NONE and
            // ENTERANCE both fall through to the appeal panel.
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
     * Any trigger other than WITHEFFECT or AFTETEFFECT, including CLICKEFFECT, checks the click
     * radio.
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
        // Returns null unless a preview is running, so callers must handle null. leftRight is
        // ignored.
        if (isPreviewing)
        {
            return mSlideImage.getBitmap(width, height, config);
        }

        return null;
    }

    @Override
    public void onActionBarEvent(int eventType)
    {
        // Stops any effect still playing on the GL surface before the result is built and the
        // screen closes.
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }

        finished = true;
        Intent resultIntent = new Intent();
        if(animationEnabled)
        {
            if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
            {
                // Component layout has 12 ints: [page, presetClass, presetId, presetSub, trigger,
                // duration, delay, color, transparent, scaleX, scaleY, rotate]. Enums are sent as
                // ordinals, so reordering any of these enums changes what the receiver decodes.
                int[] extResult = {currentPage, extPresetClassType.ordinal(), extPresetIdType.ordinal(), extPresetSubType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal() };
                resultIntent.putExtra( "animation_effect", extResult);

            }
            else
            {
                // Legacy layout has 15 ints: [page, animation, direction, shape, spokes,
                // vanishingPoint, preset, trigger, duration, delay, color, transparent, scaleX,
                // scaleY, rotate]. The receiver must read by position, and the component layout is
                // 3 ints shorter.
                int[] result = {currentPage, animationType.ordinal(), directionType.ordinal(), shapeType.ordinal(), spokesType.ordinal(), vanishingPointType.ordinal(), presetType.ordinal(), triggerType.ordinal(), duration, delay, color, transparentType.ordinal(), scaleType.ordinal(), scaleYType.ordinal(), rotateType.ordinal()};
                resultIntent.putExtra( "animation_effect", result );
            }
        }
        else
        {
            // With animationEnabled false, slot 0 carries currentSelection instead of currentPage.
            // The rest of the array is the same as above.
            if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
            {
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
        onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 45 also closes this screen with RESULT_OK and no data, whatever
        // resultCode was.
        if (requestCode == 45)
        {
            setResult(RESULT_OK);
            onFinish();
        }
    }

    @Override
    public void onBackPressed()
    {
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }
        // Both surfaces are hidden after the effect stops, so nothing is left drawing while the
        // screen closes.
        mSlideImage.setVisibility(View.GONE);
        mSlideGLImage.setVisibility(View.GONE);
        finished = true;
        // Back returns RESULT_OK but without the "animation_effect" extra. The caller tells
        // "cancelled" apart from "chosen" by that extra being absent.
        setResult(RESULT_OK, new Intent());
        onFinish();
        super.onBackPressed();
    }

    /**
     * The view must be a RadioButton, or the cast below throws. An unknown id leaves triggerType
     * unchanged but still checks the radio and re-enables the action bar button.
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

        // A trigger change re-enables the button that a preset pick disables.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
    }

    /**
     * Only reacts to directionRadioGroup. Checking a button that is already checked does not fire
     * this listener again, so the setChecked calls below do not recurse.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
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
     * The view must be an ImageButton, or the cast below throws. The order matters: stop the
     * running preview, reset, record the new preset, then preview it.
     */
    public void onClicks(View view)
    {
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
        }

        // Runs before currentButton is set and selected below, so the new choice is marked after
        // the reset.
        resetAnimationSettings(true);
        clearPresetSelection();

        // Each new preset pick starts again from category 0.
        animationCategoryIndex = 0;

        final int id = view.getId();

        currentButton = (ImageButton)view;
        currentButton.setSelected(true);

        if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
        {
            // Route buttons are mapped to PATH presets only in component mode. In legacy mode
            // their ids fall through to applyPresetById.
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
                // Ids not listed above are handled by applyPresetById.
                applyPresetById(view.getId(), true);  // 애니메이션 값 세팅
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
                applyPresetById(view.getId(),true);  // 애니메이션 값 세팅
            }
        }

        // The action bar button is disabled after a preset pick and enabled again by onChecked.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        // Runs after the fields above are set, so the preview shows the choice just made.
        previewAnimation();
    }
}
