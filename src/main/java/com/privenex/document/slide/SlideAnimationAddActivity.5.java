package com.privenex.document.slide;

import android.os.Handler;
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

/**
 * 슬라이드 애니메이션 그래픽 선택시 사용되는 Activity
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType ,EvListener.EngineDrawListener, EvListener.PptEditorListener , EvEditConstants.EV_SLIDESHOW_PLAY_TYPE , PhTitleViewActionBar.ActionItemListener
{
	protected SlideShowGLSurfaceView mSlideGLImage;
	public ImageButton animationButton2 = null;
	public ImageButton effectButtonM = null;
	public ImageButton effectButtonN = null;
	public ImageButton effectButtonO = null;
	public ImageButton effectButtonV = null;

	public ImageButton firstOptionButton = null;
    public ImageButton lastSelectedOptionButton = null;
	public LinearLayout appealLayout = null;
	public Button appealButton = null;
	/**
	 * Only index 0 is read here, by applyAnimationOptions.
	 */
	public LinearLayout[] animationLayouts = new LinearLayout[2];
	
	public LinearLayout flyEightLayout= null;
	public LinearLayout floatUpLayout= null;
	public LinearLayout flyFourLayout= null;
	public LinearLayout horizontalInLayout= null;
	public LinearLayout circleLayout= null;
	public LinearLayout layoutWheel= null;
	public LinearLayout horizontalLayout= null;
	
	public LinearLayout layoutZoom= null;
	public LinearLayout layoutRotate= null;
	public LinearLayout layoutScale= null;
	public LinearLayout transparentLayout= null;
	public SlideAnimationAddColorPalette colorPalette = null;
	public RadioButton clickTriggerRadio = null;
	/**
	 * The trigger defaults to WITHEFFECT, and selectClickTrigger switches it to CLICKEFFECT.
	 */
	public SlideAPI.ANIMATION_TYPE 					animationType= SlideAPI.ANIMATION_TYPE.NONE;
	public SlideAPI.ANIMATION_DIRECTION_TYPE directionType= SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	public SlideAPI.ANIMATION_SHAPE_TYPE 		shapeType= SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	public SlideAPI.ANIMATION_SPOKES_TYPE		  spokesType= SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	public SlideAPI.ANIMATION_VANISHING_POINT_TYPE		   vanishingPointType= SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE   extPresetIdType= SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType= SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	public SlideAPI.ANIMATION_TRIGGER_TYPE triggerType= SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	public SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType= SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	public SlideAPI.ANIMATION_SCALE_TYPE scaleType= SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	/**
	 * The vertical scale uses the same enum as the horizontal scale.
	 */
	public SlideAPI.ANIMATION_SCALE_TYPE scaleYType= SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	public SlideAPI.ANIMATION_ROTATE_TYPE rotateType= SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
	public Handler previewHandler;
	public Handler animationHandler;

    final static int PPT_PREVIEW_TIMER_OVER = 1;	// ppt 미리보기 timer 완료 메시지.
    final static int PPT_PREVIEW_TIMER_STOP = 9;	// ppt 미리보기 timer stop 메시지.
	
	@Override
	public void OnPptSlideShowEffectEnd(int iParam) {
		// A nonzero iParam does not end the preview timer.
		if (iParam == 0) {
			// 애니메이션이 끝나면,TIMER 삭제
			previewHandler.sendEmptyMessage(PPT_PREVIEW_TIMER_OVER);
		}
		
	}
	
	@Override
	public void OnPPTPreviewTimerStop() {	
		previewHandler.sendEmptyMessage(PPT_PREVIEW_TIMER_STOP);		
	}
	
	@Override
	public void OnPptSlideAnimationPreview() {

		// The palette is enabled before the handler message is queued, so it is already enabled
		// when message 0 is handled.
		colorPalette.setEnabled(true);
		animationHandler.sendEmptyMessage(0);
		
	}
	
	/**
	 * 선택된 애니메이션 레이아웃에 맞는 기본 옵션을 설정한다.
	 */
	public final void applyAnimationOptions() {

		if (CMModelDefine.Features.USE_ANIMATION_COMPONENT()) {
			// Layouts are matched by reference identity against animationLayouts[0], so that slot
			// must hold the same instance as one of the layout fields. Anything else, including
			// null, matches no branch and changes no option.
			if (animationLayouts[0] == flyEightLayout) {
				// Only FLY_IN and FLY_OUT set a direction here. Any other animationType leaves
				// directionType as it was.
				if (animationType == SlideAPI.ANIMATION_TYPE.FLY_IN) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				} else if (animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			} else if ( animationLayouts[0] == floatUpLayout ) {
				// Only the matched layout's fields are written. Values set by an earlier call for
				// another layout remain until reset elsewhere.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			} else if ( animationLayouts[0] == flyFourLayout ) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			} else if (animationLayouts[0] == horizontalInLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			} else if ( animationLayouts[0] == circleLayout ) {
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
            
            // A running effect is stopped and the view mode reset before the option changes, so
            // the new preview does not start on top of the old one.
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setViewMode(false);
            
        }
	    // The previous button is deselected before the new one is selected. On the first click
	    // oldv is null and only the new button becomes selected.
	    View oldv = lastSelectedOptionButton;
		if (oldv != null)
		{
			oldv.setSelected(false);
		}		
		view.setSelected(true);
		
		// The view must be an ImageButton, or this cast throws ClassCastException. The selection
		// is tracked apart from firstOptionButton, so the two option rows each keep one selected
		// button.
		lastSelectedOptionButton = (ImageButton)view;

		int id = lastSelectedOptionButton.getId();
		
		// The option is applied before the action bar is enabled and the preview starts, so the
		// preview uses the new values.
		applyAnimationOption( id );
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		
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
		
		
		// The view must be an ImageButton, or this cast throws ClassCastException.
		firstOptionButton = (ImageButton)view;

		int id = firstOptionButton.getId();
		
		applyAnimationOption( id );
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		
		previewAnimation();
		
	}

	/**
	 * 강조 효과 버튼을 선택 상태로 하고 해당 레이아웃을 보여준다.
	 */
	public final void showEffectOptions() {
		appealButton.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);		
	}
	
	public final void selectClickTrigger() {
		triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		// The field and the radio button are set together, so the UI matches triggerType.
		clickTriggerRadio.setChecked(true);
	}
	
}
