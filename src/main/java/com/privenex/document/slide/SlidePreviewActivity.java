/*
 * Plays a slide-show preview from the page given by the START_PAGE_NUM extra, drawing transitions
 * through a GL surface view and settled slides through a plain surface view. It registers itself
 * with the engine as a listener; engine callbacks arrive in OnPptSlideShowEffectEnd, onDrawBitmap
 * and getBitmap, and view changes are posted to the handler. Once the plain surface exists the GL
 * view is shown; its creation sizes the engine screen and starts the renderer, and
 * rendererListener.onStart starts the show in the engine. Each finished effect switches to the
 * plain view, then either advances to the next slide or finishes after the last one. Most of the
 * editor callbacks are empty.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.privenex.base.CommonActivity;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlidePreviewActivity extends CommonActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE {

	public final String tag = "SlidePreviewActivity";
	public EvInterface engine = null;
	public SlideShowSurfaceView surfaceView = null;
	public SlideShowGLSurfaceView glSurfaceView = null;
	/**
	 * Page passed into SlideShowData when the show starts; it is 1 when the intent has no
	 * START_PAGE_NUM extra.
	 */
	public int startPage = 1;
	/**
	 * True while the GL view is showing and receiving draws, false while the plain surface is. It
	 * starts as true.
	 */
	public boolean normalViewMode = true;
	/**
	 * Set once the renderer reports onStart. Until then, draw and bitmap requests from the engine
	 * are ignored.
	 */
	public boolean slideShowRunning = false;

	//
	// Message Type
	//
	public static final int MSG_NORMAL_VIEW_MODE = 1;
	public static final int MSG_GL_VIEW_MODE = 2;
	public static final int MSG_START_SLIDE_SHOW = 3;
	public static final int MSG_END_SLIDE_SHOW = 4;
	public static final int MSG_NEXT_SLIDE_SHOW = 5;

	/**
	 * Created while the activity is being constructed, so it handles messages on the main looper
	 * and these view changes run there even when an engine callback posts from elsewhere.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	switch(msg.what)
        	{
        	case MSG_NORMAL_VIEW_MODE:	setViewMode(false); break;
        	case MSG_GL_VIEW_MODE:		setViewMode(true); break;
        	case MSG_START_SLIDE_SHOW:	glSurfaceView.setVisibility(View.VISIBLE); break;
        	case MSG_END_SLIDE_SHOW:	finish(); break;
        	// Plays the next slide's transition through the renderer, switches back to the GL view
        	// and requests a frame.
        	case MSG_NEXT_SLIDE_SHOW:
        		glSurfaceView.myRenderer.onPlaySlideShow(2, 0);
    			setViewMode(true);
    			glSurfaceView.requestRender();
				break;
        	}
        }
	};

	//
	// method
	//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slide_preview);

        engine = EvInterface.getInterface();
		// Registers this activity with the engine before any surface exists, so engine callbacks
		// can reach it from the start.
		engine.ISetListener(null, this, null);

		Intent intent = getIntent();
		startPage = intent.getIntExtra("START_PAGE_NUM", 1);

		glSurfaceView = (SlideShowGLSurfaceView) findViewById(R.id.slide_preview_gl_image);
        surfaceView = (SlideShowSurfaceView) findViewById(R.id.slide_preview_image);

		// An ORIENTATION extra of 1, or no extra at all, leaves the GL view INVISIBLE, which keeps
		// its space in the layout; any other value makes it GONE. Either way, surfaceListener
		// makes it visible once the plain surface is created.
		if(intent.getIntExtra("ORIENTATION", 1) == 1)
			glSurfaceView.setVisibility(View.INVISIBLE);
		else
			glSurfaceView.setVisibility(View.GONE);

        glSurfaceView.setSlideShowSurfaceViewListener(glSurfaceListener);
        surfaceView.setSlideShowSurfaceViewListener(surfaceListener);
        glSurfaceView.myRenderer.setSlideShowGLRendererListener(rendererListener);
    }

    @Override
    public void onDestroy() {

    	if(glSurfaceView != null)
    	{
    		// Releases the drawables of the whole window hierarchy before the base class tears
    		// down.
    		Utils.unbindDrawables( (glSurfaceView).getRootView() );
    	}
    	super.onDestroy();
    }

    @Override
	public void onRestart() {
		// On returning from the background, the engine screen is reset to the full display size
		// before the base class restarts.
		Point pt = new Point();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getSize(pt);
		engine.IChangeScreen(0, pt.x, pt.y, 0);	
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers again on every resume so that engine callbacks are directed to this activity
		// again after another screen has been in front.
		engine.ISetListener(null, SlidePreviewActivity.this, null);
	}
	
	//
	// activity
	//
	public void setViewMode(boolean glViewMode)
	{
		// Ignores a request for the mode that is already active, so a repeated effect-end message
		// cannot queue a second advance.
		if(normalViewMode == glViewMode)
			return;
				
		normalViewMode = glViewMode;
		if(normalViewMode)
		{
			glSurfaceView.setVisibility(View.VISIBLE);
		}
		else
		{
			// When switching to the plain view, the settled slide is drawn there before the GL
			// view is hidden. The last-slide check then decides between two paths: finish after
			// 500 ms, so the final slide stays on screen briefly, or post MSG_NEXT_SLIDE_SHOW to
			// continue.
			surfaceView.drawAllContents();
			glSurfaceView.setVisibility(View.INVISIBLE);

			if(engine.IIsLastSlideShow(true) == 1)
				handler.sendEmptyMessageDelayed(MSG_END_SLIDE_SHOW, 500);
			else
				handler.sendEmptyMessage(MSG_NEXT_SLIDE_SHOW);
		}
	}
	
	public SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener glSurfaceListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {

		@Override
		public void onSurfaceCreated(int width, int height) {
			// The engine screen is sized to the GL surface before the renderer starts the show
			// with the same dimensions.
			engine.IChangeScreen(1, width, height, 0);
			glSurfaceView.myRenderer.onStartSlideShow(width, height);
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
		}
		
		@Override
		public void onSurfaceDestroyed() {				
		}
	};
	
	public SlideShowSurfaceView.SlideShowSurfaceViewListener surfaceListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

		@Override
		public void onSurfaceCreated(int width, int height)
		{
			// The GL view is shown only once the plain surface exists.
			glSurfaceView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onSurfaceChanged(int width, int height)
		{
			engine.IChangeScreen(1, width, height, 0);
		}
		@Override
		public void onWindowFocusChanged() { } };
	
		
	public SlideShowGLRenderer.SlideShowGLRendererListener rendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {

		@Override
		public void onStart(int nWidth, int nHeight)
		{
			// Marked as running before the engine starts, so draw callbacks that arrive while the
			// show is starting are handled rather than dropped.
			slideShowRunning = true;

			SlideAPI.SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
			data.nWidth = nWidth;
			data.nHeight = nHeight;
			data.nStartPage = startPage;
			data.nDualViewWidth = 0;
			data.nDualViewHeight = 0;
			data.nPreview = 2;
			data.bExternalGL = true;

			SlideAPI.getInstance().slideShowStart(data);
		}

		@Override
		public void onPlay(int nPlayMode, int nPos)
		{
			switch(nPlayMode)
			{
			case 2:	// Next Slide Show
				SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
				break;
			}
		}

		@Override
		public void onUpdateSeekBar() { }

		@Override
		public void onContinue()
		{
			SlideAPI.getInstance().continueSlideShow();
		}

	};

	//
	// PPT editor
	//
	@Override
	public int GetPageListCount() {
		// The preview keeps no page list: the count is 0 and the list is an empty array.
		return 0;
	}

	@Override
	public int[] GetPageList() {
		return new int[0];
	}

	@Override
	public void OnPptSlideAnimationPreview() { }
	
	@Override
	public void OnPptSlideMovePrev() { }

	@Override
	public void OnPptSlideMoveNext() { }

	@Override
	public void OnPptInsertchart(int nType) { }
	
	@Override
	public void OnPptSlideDelete() { }

	@Override
	public void OnPPTSlideHideCheck(boolean bHide) { }	

	@Override
	public void OnPPTPreviewTimerStop() { }

	@Override
	public void OnPPTMasterFuncEvent(int nType, boolean onOff) { }
	
	@Override
	public void OnPptOnDrawSlidenote(int page) { }

	@Override
	public void OnPptSlidenoteStart() { }

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nSize, int nSize2)
	{
		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() { }

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nOption, int nPage)
	{
		return null;
	}

	@Override
	public void OnPptSlideShowEffectEnd(int bStart)
	{
		// Only an effect end reported with 0 switches to the plain view. The switch goes through
		// the handler, so it runs on the activity's thread.
		if(bStart == 0)
			handler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
	}
	
	@Override
	public void OnSpellCheck(String senetence, int nWidth, int nHeight, int nPos, int nLeft, int nTop, int nLen, int nResultCount, int nWrongCount) { }
	
	@Override
	public void OnSpuitColor(int nNewColor, long nColor) { }

	@Override
	public void OnPptSlideexInsert() { }

	@Override
	public Bitmap OnPptGetSlidesBitmap(int page, int val1, int val2, int val3, boolean val4, String val5) {
		return null;
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean val1, int val2, int val3, int val4, int val5, int val6, boolean val7, String val8) {
		return null;
	}

	@Override
	public void OnPptDrawSlidesBitmap(int width, int height) {
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int width, int height) {
	}
	
	//
	// engine
	//
	@Override
	public void onDrawBitmap(int width, int height, int pageCount, int nCurPage, int[] data)
	{
		// Each draw goes to whichever view is currently active, and only after the show has
		// started.
		if(slideShowRunning)
		{
			if(normalViewMode)			
				glSurfaceView.drawAllContents();
			else
				surfaceView.drawAllContents();
		}
	}

	@Override
	public Bitmap getBitmap(int page, int val1, Bitmap.Config val2, boolean val3) {
		// Bitmaps come from the plain surface view while the show runs; before that, the result is
		// null.
		if(slideShowRunning)
			return surfaceView.getBitmap(page, val1, val2);
		else
			return null;
	}
}
