/*
 * Drives a slide show from the GL render thread. Callers store a pending command in mStatus with
 * onStartSlideShow or onPlaySlideShow, and the next onDrawFrame turns it into one listener call
 * and then switches to CONTINUE. In CONTINUE, each frame calls onContinue and asks for a seek bar
 * update when the engine's current page differs from the page recorded at the last command.
 * onSurfaceChanged uses the static mglsync flag either to consume a pending sync or to ask the
 * engine to resync its slide GL state.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowGLRenderer implements GLSurfaceView.Renderer{
	/**
	 * Static, so one flag is shared by every renderer instance; setGlsync and getGlsync touch this
	 * shared value, not per-instance state.
	 */
	public static boolean mglsync = false;
	
	public final String logTag = "SlideShowGLRenderer";
	
	public int width;
	public int height;
	
	public EvInterface evInterface = null;
	public SlideShowGLRendererListener listener;
	
	public class SlideShowStatus {
		public static final int INIT = 0;
		public static final int START = 1;
		public static final int PREV_PLAY = 2;
		public static final int NEXT_PLAY = 3;
		public static final int PAGE_PLAY = 4;
		public static final int CONTINUE = 5;
	}
	/**
	 * Holds the next action for onDrawFrame; while it is still INIT no branch matches, so frames
	 * only log.
	 */
	public int mStatus = SlideShowStatus.INIT;
	/**
	 * Target page for a PAGE_PLAY request; every onPlaySlideShow call resets it to 1 first.
	 */
	public int playPage = 1;
	/**
	 * Engine page recorded when the last command ran; CONTINUE frames compare against it to detect
	 * a page change.
	 */
	public int lastPage;
	
	public interface SlideShowGLRendererListener {
		public void onStart(int width, int height);
		public void onPlay(int play, int loop);
		public void onContinue();
		public void onUpdateSeekBar();
	}
	
	public boolean getGlsync(){
		return mglsync;
	}	
	
    /**
     * Returns false when the calling thread has no current EGL context; onDrawFrame,
     * onSurfaceCreated and the sync request in onSurfaceChanged do nothing in that case.
     */
    public boolean isEglCtxAvailable(){
    	EGL10 egl = (EGL10)EGLContext.getEGL();
    	if( egl.eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT )
    		return false;
    	return true;
    }
    
    /* Constructor */
	public SlideShowGLRenderer(Context context) {
		evInterface = EvInterface.getInterface();
		
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		int nPage = 0;
		
		if( !isEglCtxAvailable())
			return;
		
		CMLog.d(logTag, "onDrawFrame - start");
				
		// Each command branch fires once, moves to CONTINUE and records the current page, so a
		// later CONTINUE frame sees a difference only after the page actually moves.
		if( mStatus == SlideShowStatus.START){
			CMLog.d(logTag, "onDrawFrame - Slide Show Start");
			listener.onStart(width, height);
			mStatus = SlideShowStatus.CONTINUE;
			lastPage = evInterface.IGetConfig().nCurPage;
		}else if( mStatus == SlideShowStatus.PREV_PLAY){
			CMLog.d(logTag, "onDrawFrame - Slide Show Prev Play");
			// The codes 1, 2 and 5 passed to onPlay are the same nType values that onPlaySlideShow
			// accepts.
			listener.onPlay(1, 0); // backward
			mStatus = SlideShowStatus.CONTINUE;
			lastPage = evInterface.IGetConfig().nCurPage;
		}else if( mStatus == SlideShowStatus.NEXT_PLAY){
			CMLog.d(logTag, "onDrawFrame - Slide Show Next Play");
			listener.onPlay(2, 0); // forward
			mStatus = SlideShowStatus.CONTINUE;
			lastPage = evInterface.IGetConfig().nCurPage;
		}else if( mStatus == SlideShowStatus.PAGE_PLAY){
			CMLog.d(logTag, "onDrawFrame - Slide Show Page Play");
			listener.onPlay(5, playPage); // jump to page
			mStatus = SlideShowStatus.CONTINUE;
			lastPage = evInterface.IGetConfig().nCurPage;
		}else if( mStatus == SlideShowStatus.CONTINUE){
			CMLog.d(logTag, "onDrawFrame - Slide Show Continue");
			listener.onContinue();
			nPage = evInterface.IGetConfig().nCurPage;
			// lastPage is not updated here, so once the page differs, onUpdateSeekBar fires on
			// every following frame until the next command records the page again.
			if( lastPage != nPage){
				listener.onUpdateSeekBar();
			}
		}
		
		CMLog.d(logTag, "onDrawFrame - endmStatus = " + mStatus);
	}

	/**
	 * Maps nType 1, 2 and 5 to PREV_PLAY, NEXT_PLAY and PAGE_PLAY, with nPlayCount used only for 5
	 * as the page. Any other nType leaves mStatus as it was but still resets playPage to 1.
	 * Nothing is drawn until the next frame.
	 */
	public void onPlaySlideShow(int nType, int nPlayCount){
		playPage = 1;
		if(nType == 1){
			mStatus = SlideShowStatus.PREV_PLAY;
		} else if( nType == 2 ) {
			mStatus = SlideShowStatus.NEXT_PLAY;
		} else if( nType == 5 ) {
			mStatus = SlideShowStatus.PAGE_PLAY;
			playPage = nPlayCount;
		}
	}
	
	/**
	 * Only records the request; listener.onStart runs on the next drawn frame with these
	 * dimensions.
	 */
	public void onStartSlideShow(int width, int height){
		CMLog.d(logTag, "onStartSlideShow");
		mStatus = SlideShowStatus.START;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// An unchanged size returns before touching mglsync, so repeated calls with the same size
		// neither consume the flag nor resync the engine.
		if( this.width == width && this.height == height )
			return;
		
		this.width = width;
		this.height = height;

		// A set flag is consumed once. For example, after setGlsync(true) the next size change
		// clears it and skips ISetPPTSlideGLSync, and the size change after that calls it.
		if( mglsync == true)
			mglsync = false;
		else {
			if( isEglCtxAvailable() ){
				evInterface.ISetPPTSlideGLSync(true);
				CMLog.d(logTag, "kkk Renderer ISetPPTSlideGLSync");
			}
		}
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if( !isEglCtxAvailable())
			return;
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	}
	
	public void setGlsync(boolean sync){
		mglsync = sync;
	}
	
	public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener){
		this.listener = listener;
	}

}
