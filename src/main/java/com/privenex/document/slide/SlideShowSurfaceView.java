/*
 * Shows a single bitmap on a SurfaceView. getBitmap hands out a bitmap of the requested size,
 * reusing it while the size stays the same, and drawAllContents copies it to the surface at the
 * top-left corner. surfaceChanged reports the first size to the listener as a creation and later
 * size changes as changes, and otherwise redraws. After EnableEndMode getBitmap returns null, and
 * detaching from the window recycles the bitmap.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.CMLog;
import com.privenex.porting.B2BConfig;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public final String logTag = "SlideShowSurfaceView";
	protected static final int SCREEN_SIZE_MISMATCH = 0;

	/**
	 * Only logs the surface and bitmap sizes; the message carries no data, so the fields are read
	 * when it is handled.
	 */
	protected final Handler mHandler;
	public SlideShowSurfaceViewListener listener = null;

	/**
	 * False until the first surfaceChanged, which becomes the listener's onSurfaceCreated.
	 */
	public boolean surfaceReady = false;
	public int surfaceWidth;
	public int surfaceHeight;
	public boolean endMode;
	public Bitmap bitmap = null;
	public SurfaceHolder holder;

	public interface SlideShowSurfaceViewListener {
		void onSurfaceCreated(int width, int height);

		void onSurfaceChanged(int width, int height);
		
		void onWindowFocusChanged();
	}

	public SlideShowSurfaceView(Context context) {
		this(context, null);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		surfaceReady = false;
		bitmap = null;
		surfaceWidth = 0;
		surfaceHeight = 0;
		endMode = false;

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SCREEN_SIZE_MISMATCH) {
					if (surfaceWidth != 0 && surfaceHeight != 0 && bitmap != null) {
						CMLog.d(logTag, "bitmap sizes are different mWidth=" + surfaceWidth + " mHeight=" + surfaceHeight
								+ " bitmapW=" + bitmap.getWidth() + " bitmapH=" + bitmap.getHeight());
					}
				}
				super.handleMessage(msg);
			}
		};

		// When screen capture is off, the surface is marked secure, so its content is kept out of
		// screenshots and non-secure displays.
		if (B2BConfig.USE_ScreenCapture() == false) {
			setSecure(true);
		}

		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(B2BConfig.USE_BITMAP_FORMAT());

		surfaceReady = false;
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			canvas.drawBitmap(bitmap, 0, 0, null);
		} catch (NullPointerException npe) {
			return;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			// The listener must be set before the window gains focus; a focus loss only reaches
			// the superclass.
			listener.onWindowFocusChanged();
		}
		
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	public void onDetachedFromWindow() {
		destory();
		super.onDetachedFromWindow();
	}

	public void destory() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// For example, a first call with 1080x1920 reports a creation and draws. A later 1920x1080
		// reports a change and returns without drawing when a listener is set. An unchanged size
		// redraws the current bitmap.
		if (!surfaceReady) {
			CMLog.d(logTag, "surfaceChanged_create width=" + width + ", height=" + height);

			if (listener != null) {
				listener.onSurfaceCreated(width, height);
			}

			surfaceWidth = width;
			surfaceHeight = height;
			surfaceReady = true;
		} else if (surfaceWidth != width || surfaceHeight != height) {
			CMLog.d(logTag, "surfaceChanged_resize width=" + width + ", height=" + height);

			surfaceWidth = width;
			surfaceHeight = height;

			if (listener != null) {
				listener.onSurfaceChanged(width, height);
				return;
			}
		}

		drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CMLog.d(logTag, "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CMLog.d(logTag, "surfaceDestroyed");
	}

	public void drawAllContents() {
		Canvas canvas = null;
		try {
			synchronized (holder) {
				// The canvas is posted only if one was locked, since lockCanvas can return null
				// while the surface is not ready.
				canvas = holder.lockCanvas();
				if (null != canvas) {
					canvas.drawBitmap(bitmap, 0, 0, null);
				}
			}
		} catch (NullPointerException npe) {
		} finally {
			if (null != canvas) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config aConfig) {
		if (endMode)
			return null;

		// A new bitmap is made only if none exists or the size differs; the old one is recycled
		// first. A size unlike the surface's queues the log message, and OutOfMemoryError leaves
		// null to return.
		if (bitmap == null || bitmap.getWidth() != nWidth || bitmap.getHeight() != nHeight) {
			if (surfaceWidth != nWidth || surfaceHeight != nHeight)
				mHandler.sendEmptyMessage(SCREEN_SIZE_MISMATCH);

			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			try {
				bitmap = Bitmap.createBitmap(nWidth, nHeight, aConfig);
			} catch (OutOfMemoryError e) {
				CMLog.trace(e.getStackTrace());
				bitmap = null;
			}
		}
		return bitmap;
	}

	public void EnableEndMode() {
		endMode = true;
	}
}
