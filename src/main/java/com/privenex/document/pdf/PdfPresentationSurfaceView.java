/*
 * A SurfaceView that holds one offscreen Bitmap and copies it onto its surface at the origin.
 * getBitmap reallocates the bitmap whenever the requested size differs, and drawAllContents locks
 * the surface canvas, draws the bitmap and posts it. surfaceChanged reports the first size and any
 * later size change to the engine through IChangeScreen. A size change returns without drawing;
 * the first call and calls with an unchanged size redraw. Unless the config allows screen capture,
 * the surface is marked secure.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null before getBitmap runs or after an allocation failure; both draw paths catch the
     * resulting NullPointerException and log it.
     */
    public Bitmap bitmap;

    public boolean sizeInitialized;

	public int surfaceWidth;
	
	public int surfaceHeight;
	
	public SurfaceHolder surfaceHolder;

    public PdfPresentationSurfaceView(Context context) {
        this(context, null);
    }
    
    public PdfPresentationSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PdfPresentationSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        if( !B2BConfig.USE_ScreenCapture() )
    	    setSecure( true );
    	
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(B2BConfig.USE_BITMAP_FORMAT());
		
        sizeInitialized = false;
    }

    @SuppressLint("WrongCall")
	public void drawAllContents() {
        Canvas canvas = null;
    	try {
        	
        	// Lock, draw and post are serialized with any other code that synchronizes on the same
        	// holder.
        	synchronized (surfaceHolder) {
                canvas = surfaceHolder.lockCanvas();
                if( canvas != null )
                {
	                canvas.drawBitmap( bitmap, 0, 0, null );                
                }
            }
        }
    	catch( NullPointerException e) {
    		CMLog.trace( e.getStackTrace() );
    	}
    	finally {
    		// Posting only follows a successful lock, and the finally block still posts if the
    		// draw threw.
    		if( canvas != null ) {
    			surfaceHolder.unlockCanvasAndPost( canvas );
    		}
    	}
    }

    public Bitmap getBitmap( int w, int h, Bitmap.Config config ){
    	
    	// Only width and height are compared, so a request with the same size but another config
    	// returns the existing bitmap.
    	if( this.bitmap == null || this.bitmap.getWidth() != w || this.bitmap.getHeight() != h ) {
    		
        	if( this.bitmap != null ) {
        		
        		this.bitmap.recycle();
        		this.bitmap = null;
        	}
        	
    		try {
                this.bitmap = Bitmap.createBitmap( w, h, config );
            } catch (OutOfMemoryError e) {
            	this.bitmap = null;
            }
    	}

    	return this.bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
    	try {
    		canvas.drawBitmap( this.bitmap, 0, 0, null );
    	}
    	catch( NullPointerException e) {
    		CMLog.trace( e.getStackTrace() );
    	}
    }

	
	@Override
	public void surfaceCreated(SurfaceHolder sh) {
    	// Provisional size from the view; surfaceChanged overwrites it with the real surface size.
    	this.surfaceWidth	= getWidth();
    	this.surfaceHeight	= getHeight();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder sh) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
		
		// The first callback always reports the size to the engine and then falls through to draw.
		if( !sizeInitialized )
		{
            this.surfaceWidth	= width;
    		this.surfaceHeight	= height;
	        
			EvInterface.getInterface().IChangeScreen( 1, width, height );
            sizeInitialized = true;
		}
		else 
		{
			if(this.surfaceWidth != width || this.surfaceHeight != height )
			{
				this.surfaceWidth	= width;
	    		this.surfaceHeight	= height;
				EvInterface.getInterface().IChangeScreen( 1, width, height );
				return;
			}
		}
		
		
		
        drawAllContents();
	}

}
