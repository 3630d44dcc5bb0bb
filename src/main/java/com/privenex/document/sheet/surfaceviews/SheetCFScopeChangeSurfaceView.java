/*
 * Draws an overlay surface for sheet range selection: a cached full-size bitmap is painted first,
 * then SheetObjectProc draws the range and cursor rectangles on top of it. Callers fill the bitmap
 * through getBitmap and pass rectangles through OnSheetDataRangeInputRect. The first
 * surfaceChanged draws the content, and later size changes are reported to the engine instead.
 */
package com.privenex.document.sheet.surfaceviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.CMLog;
import com.privenex.office.baseframe.gestureproc.SheetObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

/*
 * 
 * SurfaceView custom java class
 * 
 *
 */
public class SheetCFScopeChangeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    
	public SurfaceHolder	holder;
	
	public boolean 			drawn = false;	
	public SheetObjectProc 	objectProc;
	public Bitmap 			bitmap;
	

	/**
	 * Constructor
	 * 
	 * @param context Context
	 */	
	public SheetCFScopeChangeSurfaceView(Context context) {
		
		this(context, null);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs) {
		
		this(context, attrs, 0);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		// When screen capture is not permitted by configuration, the surface is marked secure so
		// its content is kept out of screenshots and non-secure displays.
		if( !B2BConfig.USE_ScreenCapture() )
			setSecure(true);
		
		holder = this.getHolder();
		holder.addCallback(this);

				
		objectProc = new SheetObjectProc(context);
	}
	
	/**
	 * Only stores the count and the range and cursor rectangle arrays in objectProc; nothing is
	 * redrawn until drawAllContents or onDraw runs.
	 */
	public void OnSheetDataRangeInputRect(int count, int[]Rect, int[]CursorCRect) {
		
		if( objectProc != null)
		{
			objectProc.setSheetRangeCount( count );
			objectProc.setSheetRangeRect ( Rect );
			objectProc.setSheetCursorRangeRect(CursorCRect);
		}
	}
	
	@SuppressLint("WrongCall")
	public void drawAllContents()
	{
		Canvas canvas = null;
		
		try
		{
			synchronized( holder )
			{
				// lockCanvas can return null, for example when the surface is not ready. Drawing
				// is then skipped, and the finally block posts only a canvas that was actually
				// locked.
				canvas = holder.lockCanvas();
				
				if( canvas  != null )
					onDraw(canvas);
			}
		}
		finally
		{
			if( canvas != null )
			{
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/** 
	 * surfaceCreated
	 * called immediately after the surface is first created.
	 * 
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    
		// Only the first surfaceChanged draws. Later ones pass the new width and height to the
		// engine through IChangeScreen.
		if ( !drawn )
		{
			drawAllContents();
			drawn = true;
		}
		else
		{
			EvInterface.getInterface().IChangeScreen( 1, width, height, 0 );
		}
	}

	/**
	 * surfaceDestroyed
	 * called immediately before a surface is being destroyed.
	 * 
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
	    
        // The bitmap is reused when it already has the requested size. Otherwise the old one is
        // recycled and a new one is created. An OutOfMemoryError leaves the field null, so callers
        // must check the result.
        if ( bitmap == null ||
        	!((bitmap.getWidth() == width) && (bitmap.getHeight() == height))
        ) {
        	
            if ( bitmap != null ) {
            	
                bitmap.recycle();
                bitmap = null;
            }
            
            try {
            	
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
            	
                bitmap = null;
            }
        }
        
        return bitmap;		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		try {
			
			canvas.drawBitmap(bitmap, 0, 0, null);
			
			if (objectProc != null)
				objectProc.drawObjectProc(canvas);	    	
		}
		catch( NullPointerException e ) {
			
			// A NullPointerException while drawing is logged rather than propagated, so
			// drawAllContents still unlocks and posts the canvas.
			CMLog.e( "[SheetCFScopeChangeSurfaceView]", "drawAllContents()" );
		}
	}
}
