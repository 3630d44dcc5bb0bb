/*
 * Draws a page bitmap and a touch pointer on a SurfaceView. Callers get the page bitmap from
 * getBitmap, set state through setConnected, setPointerMode, setColor and setEvInterface, and pass
 * touches to onTouch. onTouch maps each touch into slide coordinates through the engine, updates
 * the shared pointerStatus and pointerPosition, and posts messages to eventHandler. Every message
 * ends in drawAllContents, which locks the surface canvas and runs onDraw. onDraw paints the page
 * and then, depending on the status, one pointer bitmap.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class SlideShowExternalSurfaceView
		extends SurfaceView
		implements SurfaceHolder.Callback {

	/**
	 * Values for pointerStatus: NONE draws no pointer, TAP draws from pointerBitmaps, and MOVE
	 * draws from pointerBitmapsCopy.
	 */
	public class PointerStatus {
		public static final int   POINTER_NONE = 0;
		public static final int   POINTER_TAP = 1;
		public static final int   POINTER_MOVE = 2;
	};

	/**
	 * Message codes for eventHandler; HIDE_POINTER_EVENT and DELETE_PATH_EVENT both clear the
	 * pointer before redrawing.
	 */
	public class EventType {
		public static final int UPDATE_EVENT = 1;
		public static final int HIDE_POINTER_EVENT = 2;
		public static final int DELETE_PATH_EVENT = 3;
	}

	public EvInterface		evInterface					= null;
	public SurfaceHolder 	holder 						= null;
	public Bitmap			pageBitmap					= null;
	public boolean 			connected					= false;
	public boolean 			pointerMode					= false;
	public Paint 			paint 						= null;
	public Point 			pointerPosition 			= null;
	/**
	 * Indexed by pointerColorIndex, 0 to 4, in the order initView loads them; the copy array holds
	 * the same images for the move case.
	 */
	public Bitmap 			pointerBitmaps[]			= new Bitmap[5];
	public Bitmap 			pointerBitmapsCopy[] 		= new Bitmap[5];

	/**
	 * Written by onTouch, read by onDraw and reset to POINTER_NONE by the handler.
	 */
	public int				pointerStatus				= 0;
	/**
	 * Half the size of the first tap bitmap; subtracting it from a touch point centres the bitmap
	 * on that point.
	 */
	public int 				redPointerCenterX 			= 0;
	public int 				redPointerCenterY 			= 0;
	public int 				pointerCenterX 				= 0;
	public int 				pointerCenterY 				= 0;
	public int 				pointerColorIndex 			= 0;

	/**
	 * Delay in milliseconds for HIDE_POINTER_EVENT; at 0 the hide runs as soon as the queue
	 * reaches it.
	 */
	private static final int DELAY_TIME = 0;

	/**
	 * Created without a Looper, so it handles messages on the thread that constructs the view, and
	 * every message-driven redraw runs there.
	 */
	public Handler 			eventHandler 				= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case EventType.UPDATE_EVENT:
					drawAllContents();
					break;

				case EventType.HIDE_POINTER_EVENT:
				case EventType.DELETE_PATH_EVENT:
					pointerStatus = PointerStatus.POINTER_NONE;
					drawAllContents();
					break;
			}
		}
	};

	public SlideShowExternalSurfaceView(Context context) {
		this(context, null);

		initView();
	}

	public SlideShowExternalSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowExternalSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	public final void initView() {

        // setSecure keeps the surface content out of screenshots and off non-secure displays
        // unless the config allows capture.
        if(!B2BConfig.USE_ScreenCapture()) {
            setSecure(true);
        }

        holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(B2BConfig.USE_BITMAP_FORMAT());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3);

		pointerPosition = new Point(0, 0);

		pointerBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red);
		pointerBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow);
		pointerBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green);
		pointerBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue);
		pointerBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple);

		// The offsets come from index 0 only and are reused for every colour; for a 40x40 bitmap
		// they are 20 and 20, so a tap at (100,100) draws at (80,80).
		redPointerCenterX = pointerBitmaps[0].getWidth() / 2;
		redPointerCenterY = pointerBitmaps[0].getHeight() / 2;

		pointerBitmapsCopy[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red);
		pointerBitmapsCopy[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow);
		pointerBitmapsCopy[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green);
		pointerBitmapsCopy[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue);
		pointerBitmapsCopy[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple);

		pointerCenterX = pointerBitmapsCopy[0].getWidth() / 2;
		pointerCenterY = pointerBitmapsCopy[0].getHeight() / 2;
	}

	/**
	 * Frees the page bitmap, so the next getBitmap call allocates a new one.
	 */
	public void destory() {
		if(pageBitmap != null) {
			pageBitmap.recycle();
			pageBitmap = null;
		}
	}

	@SuppressLint("WrongCall")
	public void drawAllContents() {
		Canvas canvas = null;
		try {
			// The lock on holder serialises canvas use between callers; lockCanvas gives null
			// while no surface is available, and then nothing is drawn or posted.
			synchronized(holder) {
				canvas = holder.lockCanvas();
					if(canvas != null)	{
						onDraw(canvas);
					}
			}
		} catch(NullPointerException npe) {
		} finally {
			// Only a canvas that was actually locked may be posted back.
			if(canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Allocates lazily: width and height are used only when no bitmap exists, and later calls
	 * return the same bitmap whatever size they pass, until destory clears it. On OutOfMemoryError
	 * it returns null and shows a toast.
	 */
	public Bitmap getBitmap(int width, int height) {
		if(pageBitmap == null) {
			try
			{
				pageBitmap = Bitmap.createBitmap(width, height, B2BConfig.USE_BITMAP_CONFIG());
			}
			catch(OutOfMemoryError e)
			{
				pageBitmap = null;
			}
	   	    finally
	   	    {
	   	         if(pageBitmap == null) {
                     Toast.makeText(getContext(), getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                 }
	   	    }

		}

		return pageBitmap;
	}

	public boolean getConnected() {
		return connected;
	}

	public void onClear() {
		if(connected == false) {
			return;
		}

		eventHandler.sendEmptyMessage(EventType.DELETE_PATH_EVENT);
	}

	@Override
	public void onDraw(Canvas canvas) {
		try
		{
			// While disconnected, the canvas is left as it is.
			if(connected == false) {
				return;
			}

			if(pageBitmap == null) {
				// Opaque black until a page bitmap exists.
				canvas.drawARGB(255, 0, 0, 0);
				return;
			}
			
			canvas.drawBitmap(pageBitmap, 0, 0, null);
			
			if(pointerMode == false || pointerBitmaps == null || pointerBitmapsCopy == null)
				return;
			
			if(pointerStatus == PointerStatus.POINTER_TAP) {
				canvas.drawBitmap(pointerBitmaps[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
			} else if(pointerStatus == PointerStatus.POINTER_MOVE)
				canvas.drawBitmap(pointerBitmapsCopy[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
		}
		catch(NullPointerException npe)
		{
			return;
		}
	}

	public void onTouch(MotionEvent event) {
		if(connected == false) {
			return;
		}

		// The engine converts view coordinates to slide coordinates, so evInterface must be set
		// before touches arrive while connected.
		EV.DUALVIEW_POS pos = evInterface.IGetDualViewPosForSlideShow((int) event.getX(), (int) event.getY());
		int x = pos.nPosX;
		int y = pos.nPosY;

		// Dropping pending hide and clear messages stops a message from the previous gesture from
		// wiping the pointer of this one.
		eventHandler.removeMessages(EventType.HIDE_POINTER_EVENT);
		eventHandler.removeMessages(EventType.DELETE_PATH_EVENT);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Resetting on DOWN means an UP with no MOVE in between counts as a tap.
				pointerStatus = PointerStatus.POINTER_NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				pointerStatus = PointerStatus.POINTER_MOVE;
				pointerPosition.set(x - pointerCenterX, y - pointerCenterY);
				break;

			case MotionEvent.ACTION_UP:
				// Tap trace with DELAY_TIME 0: the queue holds UPDATE, HIDE, then the UPDATE at
				// the end, so the tap pointer is drawn once and then cleared.
				if(pointerStatus == PointerStatus.POINTER_NONE)
				{
					pointerStatus = PointerStatus.POINTER_TAP;
					pointerPosition.set(x - redPointerCenterX, y - redPointerCenterY);
					eventHandler.sendEmptyMessage(EventType.UPDATE_EVENT);
					eventHandler.sendEmptyMessageDelayed(EventType.HIDE_POINTER_EVENT, DELAY_TIME);
				}
				else if(pointerStatus == PointerStatus.POINTER_MOVE) {
					pointerPosition.set(x - pointerCenterX, y - pointerCenterY);
					eventHandler.sendEmptyMessageDelayed(EventType.HIDE_POINTER_EVENT, DELAY_TIME);
				}
				break;
		}

		// Every accepted event ends in a redraw, including DOWN, which clears any pointer still
		// showing.
		eventHandler.sendEmptyMessage(EventType.UPDATE_EVENT);
	}

	public void setColor(int color) {
		paint.setColor(color);
		// A colour matching none of the five marker colours leaves pointerColorIndex unchanged,
		// though paint still takes the colour.
		if(color == getResources().getColor(R.color.marker_pointer_color01)) {
			pointerColorIndex = 0;
		} else if(color == getResources().getColor(R.color.marker_pointer_color02)) {
			pointerColorIndex = 1;
		}  else if(color == getResources().getColor(R.color.marker_pointer_color03)) {
			pointerColorIndex = 2;
		}  else if(color == getResources().getColor(R.color.marker_pointer_color04)) {
			pointerColorIndex = 3;
		}  else if(color == getResources().getColor(R.color.marker_pointer_color05)) {
			pointerColorIndex = 4;
		}
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setEvInterface(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	public void setPointerMode(boolean pointerMode) {
		this.pointerMode = pointerMode;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawAllContents();
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
