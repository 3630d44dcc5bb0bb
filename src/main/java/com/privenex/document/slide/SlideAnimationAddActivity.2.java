package com.privenex.document.slide;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E_2;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E_2.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
    public static final int[] optionButtonIds;
    public static final int[] shapeButtonIds;
    public final String animationTag;

    public SlideAnimationAddActivity()
    {
        animationTag = "SlideAnimationActivity";
    }
	
	public TranSitionPopupMenu popupMenu;
    public int currentPage = 1;
    public EvInterface evInterface = null;
    public boolean animationEnabled = true;
	
	public int currentSelection = 0;
    
    // SlideAnimation Button
    public ImageButton effectButton = null;
    public ImageButton directionButton = null;
    public ImageButton entrance03Button = null;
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
    public ImageButton emphasisBoldFlashButton = null;
    public ImageButton exit01Button = null;
    public ImageButton exit05Button = null;
    public ImageButton effectButtonV = null;
    public ImageButton exit12Button = null;
    public ImageButton commentButton = null;
    public ImageButton currentButton = null;
    
    public LinearLayout directionLayout = null;
    public LinearLayout colorLayout = null;
    
    /**
     * Both layouts must already be set. currentButton may still be null, and then nothing is
     * deselected.
     */
    private void hidePanels() {
        directionLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);

        if (currentButton != null) {
            currentButton.setSelected(false);
        }
    }
    
    public SlideAnimationAddColorPalette colorPalette = null;
    public SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    public SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    public SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    public SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    public SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    
    public int animationCategoryIndex = 0;
    public int color = 0;
    public SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    
    /**
     * End mode is set on the surface view and GL is released before the activity finishes.
     */
    private void onFinish() {
        mSlideImage.EnableEndMode();
        releaseSlideGL();
        
        finish();
    }
    
    public boolean finished = false;
    
    public View.OnClickListener clickListener = null;
    
    /**
     * Refreshes the controls from the engine: presets first, then the selected animation button,
     * then color, then trigger radios.
     */
    private void setSelectFromEngine() {
        updatePresetButtons();
        selectAnimationButton();
        applyColor();
        updateTriggerRadios();
    }
    
    public boolean isPlaying = true;
    public boolean isPreviewing = false;
    
    // Returns the position of the given id in shapeButtonIds, or 0 when it is not there.
    public final int findShapeButtonIndex(int id)
    {
        for (int i = 0; i < shapeButtonIds.length; ++i) {
            int buttonId = shapeButtonIds[i];
            if (buttonId == id) {
                return i;
            }
        }
        
        return 0;
    }
    
    // Returns the position of the given id in optionButtonIds, or 0 when it is not there.
    public final int findOptionButtonIndex(int nI)
    {
        for (int k = 0; k < optionButtonIds.length; k++)
        {
            int s = optionButtonIds[k];
            if (s == nI)
                return k;
        }
        
        return 0;
    }
    
    /**
     * Dispatches on msg.what: 1 and 2 turn view mode off and on, 3 shows the surface view, 4 plays
     * the preview of currentPage, 8 runs previewAnimation and 9 re-enables the action bar buttons.
     * Any other code, such as the 5 sent from onPlay, falls through with no effect.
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
            	mSlideImage.setVisibility(View.VISIBLE);
            }
            break;
            
            case 4:
    		{
    			// Uses the same preview type 2 that onStart puts in nPreview and that onPlay
    			// checks for.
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
    			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
    		}break;
            }
        }
    };

    protected SlideShowSurfaceView mSlideImage = null;
    protected SlideShowGLSurfaceView mSlideGLImage = null;
    
    public SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener slideGLListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {
		
		@Override
		public void onSurfaceCreated(int nWidth, int nHeight)
		{
			// The engine gets the new surface size before the renderer starts the show at that
			// size.
			evInterface.IChangeScreen(1, nWidth, nHeight, 0);
			mSlideGLImage.myRenderer.onStartSlideShow(nWidth, nHeight);
			mSlideGLImage.requestRender();
		}
		
		@Override
		public void onSurfaceChanged(int nWidth, int nHeight) {}
		
		@Override
		public void onSurfaceDestroyed() {}
	};
	
	public SlideShowSurfaceView.SlideShowSurfaceViewListener slideSurfaceListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {		
		@Override
		public void onSurfaceCreated(int nWidth, int nHeight) {}
		
		@Override
		public void onSurfaceChanged(int nWidth, int nHeight) {
			// This surface reports its size to the engine only on change, not on creation.
			evInterface.IChangeScreen(1, nWidth, nHeight, 0);
		}
		
		@Override
		public void onWindowFocusChanged() {}
	};
    
    public Rect previewBounds = null;
    
    public SlideShowGLRenderer.SlideShowGLRendererListener glRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {
		
		@Override
		public void onUpdateSeekBar() {
			
		}
		
		@Override
		public void onStart(int nWidth, int nHeight) {
			// Set before the show starts, so the flag is already true while slideShowStart runs.
			isPreviewing = true;
			// Starts from empty show data. Dual view is zeroed and external GL is on, since the
			// renderer owns the GL surface.
			SlideAPI.SlideShowData slideShowData = SlideAPI.getInstance().getEmptySlideShowData();        
	        slideShowData.nWidth = nWidth;
	        slideShowData.nHeight = nHeight;
	        slideShowData.nStartPage = currentPage;
            slideShowData.nDualViewWidth = 0;
            slideShowData.nDualViewHeight = 0;
            slideShowData.nPreview = 2;
	        slideShowData.bExternalGL = true;
	        
	        SlideAPI.getInstance().slideShowStart(slideShowData);
			
            // The slide area is fetched from the engine only on the first start and reused by
            // every later start.
            if (previewBounds == null)
            {
                previewBounds = new Rect();
                evInterface.IGetSlideAreaForSlideShow(previewBounds);
            }
		}
		
		@Override
		public void onPlay(int nTypePreview, int nPage) {
			if (nTypePreview == 2)
			{
				// Once finished is true, play requests from the renderer are dropped.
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
    
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	startPreview();
        }
    };
}
