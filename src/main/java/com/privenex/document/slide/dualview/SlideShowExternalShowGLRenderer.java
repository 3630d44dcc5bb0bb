/*
 * Drives slide-show playback on a GLSurfaceView: onStartSlideShow and onPlaySlideShow only record
 * a pending status. The next onDrawFrame turns that status into one listener call, then switches
 * to CONTINUE and remembers the engine's current page. While in CONTINUE, every frame calls
 * onContinue, and also calls onUpdateSeekBar whenever EvInterface reports a page other than the
 * remembered one. A listener must be set before any frame runs in a status other than INIT.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowExternalShowGLRenderer implements GLSurfaceView.Renderer {

	public final String rendererTag = "SlideShowGLRenderer";
	
	/* Status 클래스 */
	public class SlideShowStatus { 
		public static final int INIT			= 0;
		public static final int START			= 1;
		public static final int PREV_PLAY		= 2;
		public static final int NEXT_PLAY		= 3;
		public static final int PAGE_PLAY		= 4;
		public static final int CONTINUE		= 5;
	}
	
	public SlideShowExternalGLRendererListener rendererListener = null;
	/**
	 * INIT is not handled in onDrawFrame, so frames before onStartSlideShow make no listener
	 * calls.
	 */
	public int		mStatus = SlideShowStatus.INIT;
	public int		surfaceWidth;
	public int		surfaceHeight;
	/**
	 * Passed unchanged as the second argument of onPlay for the next play status.
	 */
	public int		playParam = 1;
	public int 	currentPage;
	public EvInterface evInterface = null;
	
	public interface SlideShowExternalGLRendererListener{
		public void onStart(int width, int height);
		public void onPlay(int nPlayType, int param);
		public void onContinue();
		public void onUpdateSeekBar();
		public void Toastmsg();
	}
	
	public SlideShowExternalShowGLRenderer( Context context )
	{
		evInterface = EvInterface.getInterface();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		CMLog.d(rendererTag, "onDrawFrame - start");
		
		/* 상태에 따라 작업 수행 */
		if( mStatus == SlideShowStatus.START ) {
			CMLog.d(rendererTag, "onDrawFrame - Slide Show Start");
			/* 첫장 시작 */
			rendererListener.onStart(surfaceWidth, surfaceHeight);
			mStatus = SlideShowStatus.CONTINUE;
			currentPage = evInterface.IGetConfig().nCurPage;			
		} else if( mStatus == SlideShowStatus.PREV_PLAY ) {
			CMLog.d(rendererTag, "onDrawFrame - Slide Show Prev Play");
			/* 이전 장으로 이동 */
			rendererListener.onPlay(1, playParam);
			mStatus = SlideShowStatus.CONTINUE;
			currentPage = evInterface.IGetConfig().nCurPage;
		} else if( mStatus == SlideShowStatus.NEXT_PLAY ) {
			CMLog.d(rendererTag, "onDrawFrame - Slide Show Next Play");
			/* 다음 장으로 이동 */
			rendererListener.onPlay(2, playParam);
			mStatus = SlideShowStatus.CONTINUE;
			currentPage = evInterface.IGetConfig().nCurPage;
		} else if(mStatus == SlideShowStatus.PAGE_PLAY ) {
			CMLog.d(rendererTag, "onDrawFrame - Slide Show Page Play");
			rendererListener.onPlay(5, playParam);
			mStatus = SlideShowStatus.CONTINUE;
			currentPage = evInterface.IGetConfig().nCurPage;
		} else if( mStatus == SlideShowStatus.CONTINUE ){
			CMLog.d(rendererTag, "onDrawFrame - Slide Show Continue");
			 rendererListener.onContinue();
			 
			 // currentPage is not refreshed here, so onUpdateSeekBar repeats on each frame until a
			 // new start or play status records the new page.
			 if(currentPage != evInterface.IGetConfig().nCurPage)
				 rendererListener.onUpdateSeekBar();
		}
		
		CMLog.d(rendererTag, "onDrawFrame - end");
		
	}
	public void onPlaySlideShow(int nPlayType, int nPlayParam){
		playParam = nPlayParam;
		// Example: onPlaySlideShow(2, 3) sets NEXT_PLAY, and the next frame calls onPlay(2, 3);
		// types other than 1, 2 and 5 keep the current status but still overwrite playParam.
		if( nPlayType == 1 )
			mStatus = SlideShowStatus.PREV_PLAY;
		else if( nPlayType == 2)
			mStatus = SlideShowStatus.NEXT_PLAY;
		else if( nPlayType == 5)
			mStatus = SlideShowStatus.PAGE_PLAY;
	}
	public void onStartSlideShow(int width, int height){
		mStatus = SlideShowStatus.START;
		surfaceWidth = width;
		surfaceHeight = height;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The size given to onStartSlideShow is replaced by the surface's actual size whenever the
		// surface changes.
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	}
	
	public void setSlideExternalShowGLRendererListener(SlideShowExternalGLRendererListener listener){
		rendererListener = listener;
	}

}
