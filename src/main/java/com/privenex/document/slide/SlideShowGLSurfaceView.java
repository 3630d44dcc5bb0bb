/*
 * Hosts the slide-show renderer on a GL surface that draws only on request and reports surface
 * life-cycle events to an owner listener. The first surfaceChanged is reported as a creation and
 * later size changes as resizes. Otherwise drawAllContents decides whether to request a frame,
 * resume the engine's show or wait. It bases this on the renderer's status, the engine-ready flag
 * and whether the engine reports a show in progress. The owner drives it through public fields and
 * setters, e.g. setSlideShowReadyFromEngine to allow drawing and setFinish to stop it for good.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.base.CMLog;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.porting.B2BConfig;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{
	public final String logTag = "SlideShowGLSurfaceView";
	
	public boolean created = false;
	public boolean surfaceAvailable = false;
	public SlideShowGLRenderer myRenderer = null;
	
	public boolean finished = false;
	
	public int width = 0;
	public int height = 0;
	
	public boolean slideShowReady = false;
	public boolean firstDraw = false;
	
	public interface SlideShowGLSurfaceViewListener {
		public void onSurfaceDestroyed();
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceChanged(int width, int height);
	}
	public SlideShowGLSurfaceViewListener listener;
	
	public SlideShowGLSurfaceView(Context context)
	{
		this(context, null);
	}
	
	public SlideShowGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if( !B2BConfig.USE_ScreenCapture() ){
			// Prevent screen capture.
			setSecure( true );
		}
		
		getHolder().addCallback(this);
		getHolder().setFormat(B2BConfig.USE_BITMAP_FORMAT());
		
		setEGLContextClientVersion(2); // opengl version.
		myRenderer = new SlideShowGLRenderer(context);
		
		setRenderer(myRenderer); //myRenderer implements GLSurfaceView.Renderer
		// With RENDERMODE_WHEN_DIRTY, onDrawFrame runs only after requestRender or a surface
		// change, so a status stored in the renderer takes effect only when a frame is requested.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		created = false;
	}
	
	public void setFinish(){
		finished = true;
	}
	
	public void setFirstDraw(boolean draw){
		firstDraw = draw;
	}
	
	public boolean isFistDraw(){
		return firstDraw;
	}

	@Override
	public void onDraw(Canvas canvas) {
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		super.surfaceChanged(holder, format, width, height);
		// Only the first surfaceChanged reports onSurfaceCreated; it then falls through to
		// drawAllContents.
		if( !created)
		{
			CMLog.d(logTag, "surfaceChanged_create width="+width+", height="+height);
			
			created = true;
			if( listener != null )
				listener.onSurfaceCreated(width, height);
			this.width = width;
			this.height = height;
		}else{
			// A later size change reports onSurfaceChanged and returns without drawing; a call
			// with the same size falls through to drawAllContents.
			if( this.width != width || this.height != height){
				CMLog.d(logTag, "surfaceChanged_resize width="+width+", height="+height);
				this.width = width;
				this.height = height;
				if( listener != null)
					listener.onSurfaceChanged(width, height);
				return;
			}
		}
		
		drawAllContents();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		surfaceAvailable = true;
		CMLog.d(logTag, "surfaceCreated");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		super.surfaceDestroyed( holder );
		// Read back through isEnableGLSurfaceView.
		surfaceAvailable = false;
		CMLog.d(logTag, "surfaceDestroyed");
		if( listener != null){
			listener.onSurfaceDestroyed();
		}
	}
	
	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener){
		this.listener = listener;
	}

	public boolean isEnableGLSurfaceView()
	{
		return surfaceAvailable;
	}
	
	public void setSlideShowReadyFromEngine(){
		slideShowReady = true;
	}
	
	public void drawAllContents(){
		CMLog.d(logTag,"drawAllContents" + myRenderer.mStatus);
		// Once setFinish has been called, no further frames or engine continue calls are made from
		// here.
		if( finished){
			return;
		}
			
		
		// If the renderer is already in CONTINUE but the engine reports no show running, the
		// engine is asked to continue instead of drawing. If the engine reports a show running, a
		// frame is requested. Otherwise only a pending START requests one.
		if( (myRenderer.mStatus != SlideShowGLRenderer.SlideShowStatus.INIT ) && slideShowReady){
			if( myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.CONTINUE && !SlideAPI.getInstance().isSlideShow(false)){
				SlideAPI.getInstance().continueSlideShow();
			}else if( SlideAPI.getInstance().isSlideShow(false)){
				requestRender();
			}else{
				if( myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.START)
					requestRender();
			}
		}else{
			// Before the engine reports ready, a pending START only marks firstDraw and blocks the
			// calling thread for 200 ms without drawing.
			if( !slideShowReady && (myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.START)){
				try {
					setFirstDraw(true);
					Thread.sleep(200);
					} catch ( InterruptedException e){
						CMLog.trace(e.getStackTrace());
				    }
			}
		}
	}

}
