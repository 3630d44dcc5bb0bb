/*
 * Shows document content on a SurfaceView by copying bitmaps that this view owns onto the surface:
 * one main bitmap, three zoomable "ext" bitmaps and eight "block" bitmaps. Callers get a bitmap of
 * the needed size from getBitmap, getExtBitmap or getBlockBitmap, fill it, set zoom rects or block
 * offsets, and then call drawAllContents or drawContentsDirty. Those lock the holder's canvas and
 * run onDraw, which uses the flags to choose the block, ext or plain path and then paints the
 * overlay on top. mSyncObject guards every bitmap swap, recycle and draw. setOpenInfoInterface
 * must be called before surfaceCreated, and setSurfaceListener before the first surfaceChanged;
 * the constructor needs an Activity context.
 */
package com.privenex.office.docview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.Iterator;
import java.util.LinkedList;

public class PhSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private final String LOG_CAT = "PhSurfaceView";
	private Renderer mRenderThread;
	private SurfaceHolder mSurfaceHolder;
	private final boolean USE_RENDER_THREAD = false;

	/**
	 * Held while any owned bitmap is replaced, recycled or drawn, so a recycle can't happen in the
	 * middle of a draw of the same bitmap; it is public, so outside code can take the same lock.
	 */
	public final Object mSyncObject = new Object();

	static int alloc1 = 0;
	static int free1 = 0;

	// clip rect
	private Rect mClipRect;
	/**
	 * Padding in dp around a dirty rect; setClipRect turns it into pixels with mDensity, e.g.
	 * density 2.0 gives 100 px.
	 */
	private int CLIP_RECT_PADDING = 50;
	private float mDensity = 0;

	public int mCallBackID = 0xffff;
	public int mUpdateActionType = 0;
	protected Paint fillPaint = null;

	/**
	 * True from surfaceCreated until surfaceDestroyed; drawContentsDirty only calls onDraw while
	 * this holds.
	 */
	protected boolean m_bSurfaceAlived = false;

	/**
	 * One-shot request to ignore mClipRect: the next onDraw that paints the whole bitmap clears it
	 * again.
	 */
	private boolean mFullScreenUpdate = false;

	private int m_nUpdateActionType = 0;

	/**
	 * True while the plain doc_bg_color view background stands in for content that has not been
	 * drawn yet.
	 */
	private boolean mDefaultBackgroundShowing = false;

	public void setUpdateActionType(int _type) {
		m_nUpdateActionType = _type;
	}

	public int getUpdateActionType() {
		return m_nUpdateActionType;
	}

	/**
	 * Draw loop that locks the whole canvas, runs onDraw and sleeps 10 ms each pass;
	 * setRunning(true) must come before start, since mIsRunnig starts false and run would return
	 * at once.
	 */
	public class Renderer extends Thread {
		private boolean mIsRunnig;
		private SurfaceHolder mRendererSurfaceHolder;
		private PhSurfaceView mSurefaceView;

		public Renderer(SurfaceHolder _surfaceHolder, PhSurfaceView _view) {
			mRendererSurfaceHolder = _surfaceHolder;
			mSurefaceView = _view;
		}

		public void setRunning(boolean _running) {
			mIsRunnig = _running;
		}

		@Override
		@SuppressLint("WrongCall")
		public void run() {
			while (mIsRunnig) {
				Canvas canvas = null;
				try {
					canvas = mRendererSurfaceHolder.lockCanvas(null);
					synchronized (mRendererSurfaceHolder) {
						mSurefaceView.onDraw(canvas);
					}
				} finally {
					if (canvas != null) {
						mRendererSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}
		}
	}

	// fps
	public class FPS {
		private final boolean SHOW_FPS = false;

		private long mLastTime = 0;
		private int fps = 0;
		private int ifps = 0;
		private LinkedList<String> history = new LinkedList<String>();

		public long CREATE_TIME;
		private long m_nOpenTime = 0;
		private long m_nFirstOnDrawTime = 0;
		public boolean m_bIsFirstOnDraw = true;

		/**
		 * Keeps only the four newest readings: a fifth add drops the oldest.
		 */
		private void addHistory(final String fps) {
			this.history.add(fps);
			if (this.history.size() > 4) {
				this.history.removeFirst();
			}
		}

		/**
		 * Draws the current value in black at y=250 and the history in gray below it, oldest
		 * lowest; with four entries the oldest lands at y=530 and the newest at y=320.
		 */
		public void drawFPS(Canvas canvas) {
			int fps = this.fps;

			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(50);

			String text = "fps:" + Integer.toString(fps);
			canvas.drawText(text, 100, 250, p);

			p.setColor(Color.GRAY);
			p.setTextSize(40);

			int offset = this.history.size();
			Iterator<String> iter = this.history.iterator();
			while (iter.hasNext()) {
				canvas.drawText(iter.next(), 100, 250 + offset * 70, p);
				offset--;
			}
		}

		private void drawOpenTime(Canvas canvas) {
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(25);

			// Both lines are plain differences of the stored values, in whatever clock unit the
			// caller used for CREATE_TIME and the two setters.
			String time1 = "Activity - IOpen() = " + (m_nOpenTime - CREATE_TIME);
			String time2 = "IOpen() - onDraw() = " + (m_nFirstOnDrawTime - m_nOpenTime);

			canvas.drawText(time1, 20, 150, p);
			canvas.drawText(time2, 20, 175, p);
		}

		public void setOpenTime(long time) {
			m_nOpenTime = time;
		}

		public void setFirstOnDrawTime(long time) {
			m_nFirstOnDrawTime = time;
			m_bIsFirstOnDraw = false;
		}

		/**
		 * Counts calls in ifps; once more than 1000 ms have passed since the last rollover, the
		 * old fps value goes into the history and the count becomes the new fps. With mLastTime
		 * still 0, the very first call rolls over at once and fps becomes 1.
		 */
		public void measureFPS() {
			long now = System.currentTimeMillis();
			ifps++;
			if (now > mLastTime + 1000) {
				mLastTime = now;
				addHistory("fps:" + Integer.toString(fps));
				fps = ifps;
				ifps = 0;
			}
		}
	}

	// QuickScroll 등에 필요한 정보를 가지고 있는 object
	private SurfaceExtCode mExtInfo;

	/**
	 * mZoomBitmapRect is the source area and mZoomScreenRect the target area used by
	 * drawNormalBitmap; both are set through setExtZoomRect.
	 */
	public class SPL_ExtBitmap implements Cloneable {
		public Bitmap mBitmap;
		public Rect mScreen = new Rect(-1, -1, -1, -1);
		public int mWidht = 0;
		public int mHeight = 0;

		Rect mZoomBitmapRect = null;
		Rect mZoomScreenRect = null;
	}

	/**
	 * Each block draws up to two pieces of its bitmap; a piece whose offset y is -1 is skipped.
	 * Piece 1 starts at offset (0,0) and is drawn, while piece 2 starts at -1 and is skipped until
	 * UpdateBlockOffset sets it.
	 */
	public class SPL_BlockBitmap implements Cloneable {
		public Bitmap mBitmap;
		public Rect mScreen1 = new Rect(-1, -1, -1, -1);
		public Point mOffset1 = new Point(0, 0);

		public Rect mScreen2 = new Rect(-1, -1, -1, -1);
		public Point mOffset2 = new Point(-1, -1);

		public int mWidht = 0;
		public int mHeight = 0;
	};

	/**
	 * Block index that freeBlockBitmaps keeps and that onDraw requires before drawing in block
	 * mode.
	 */
	public final static int SPLDefines_MIDDLESIDE = 1;

	public final static int EXTBITMAP_NUM = 3;
	private SPL_ExtBitmap[] mExtBitmap = new SPL_ExtBitmap[EXTBITMAP_NUM];

	public final static int SPLBLOCK_NUM = 8;
	private SPL_BlockBitmap[] mSPLBlock = new SPL_BlockBitmap[SPLBLOCK_NUM];

	protected Bitmap mBitmap;

	protected int mWidth;
	protected int mHeight;

	private boolean mIsSurfaceCreated;
	private PhViewListener.onSurfaceListener mSurfcaeListener;
	private Rect mZoomBitmapRect;
	private Rect mZoomScreenRect;
	private boolean mIsUseBlockFrame;
	private boolean mIsUseExtBitmap;
	boolean mIsFirstDocDrawForSheet = true;

	/**
	 * When true, surfaceChanged still records the new size but neither resets the background nor
	 * calls onSurfaceChanged.
	 */
	private boolean mIsLockSurfaceChange;

	private int mOldWidth, mOldHeight;
	/**
	 * Set in surfaceCreated for doc type 2, so the next surfaceChanged notifies even when the size
	 * is unchanged.
	 */
	private boolean mShouldNotifySurfaceChanged;

	private FPS mFPS;

	public PhSurfaceView(Context context) {
		this(context, null);
		this.mFPS = new FPS();
	}

	public PhSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mFPS = new FPS();
	}

	public PhSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// setSecure keeps the surface out of screenshots and off non-secure displays unless the
		// config allows capture.
		if (!B2BConfig.USE_ScreenCapture())
			setSecure(true);
		this.mFPS = new FPS();

		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(B2BConfig.USE_BITMAP_FORMAT());

		mIsSurfaceCreated = false;

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		this.setLongClickable(true);

		for (int i = 0; i < EXTBITMAP_NUM; ++i) {
			mExtBitmap[i] = new SPL_ExtBitmap();
		}

		for (int i = 0; i < SPLBLOCK_NUM; ++i) {
			mSPLBlock[i] = new SPL_BlockBitmap();
		}

		mDensity = getResources().getDisplayMetrics().density;

		mExtInfo = new SurfaceExtCode();
		// The context is cast to Activity here, so a non-Activity context throws
		// ClassCastException.
		mExtInfo.init((Activity) context);

	}

	/**
	 * Reuses mBitmap when it already has the requested size. Otherwise it posts the size to
	 * mScreenHandler if it differs from the recorded surface size, recycles the old bitmap and
	 * allocates one in the configured format. An out-of-memory error or a bad size (e.g. zero
	 * width) leaves null and shows a toast.
	 */
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean use_alpha) {
		synchronized (mSyncObject) {
			if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
				if (mWidth != width || mHeight != height) {
					// field 값과 다름.
					Message msg = mScreenHandler.obtainMessage();
					msg.arg1 = width;
					msg.arg2 = height;
					mScreenHandler.sendMessage(msg);
				}

				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				// 메모리 부족 시 토스트를 띄운다.
				try {
					mBitmap = Bitmap.createBitmap(width, height, B2BConfig.USE_BITMAP_CONFIG());
				} catch (OutOfMemoryError me) {
					CMLog.trace(me.getStackTrace());
					mBitmap = null;
				} catch (IllegalArgumentException ie) {
					CMLog.trace(ie.getStackTrace());
					mBitmap = null;
				} finally {
					if (mBitmap == null) {
						ToastManager.INSTANCE.onMessage(getContext(), R.string.cm_not_enough_memory);
					}
				}
			}
		}
		return mBitmap;
	}

	public Bitmap getPrivateBitmap() {
		return mBitmap;
	}

	/**
	 * Indexes outside 0..7 give null. On a size change the old bitmap is recycled before the new
	 * one is made, so a failed allocation returns null with no toast.
	 */
	public Bitmap getBlockBitmap(int nIndex, int w, int h) {
		if (nIndex < 0 || nIndex >= SPLBLOCK_NUM)
			return null;

		SPL_BlockBitmap block = mSPLBlock[nIndex];
		synchronized (mSyncObject) {
			if (block.mBitmap == null || block.mBitmap.getWidth() != w || block.mBitmap.getHeight() != h) {
				try {
					if (block.mBitmap != null) {
						block.mBitmap.recycle();
						block.mBitmap = null;
					}

					block.mBitmap = Bitmap.createBitmap(w, h, B2BConfig.USE_BITMAP_CONFIG());
					++alloc1;
					CMLog.v("bitmap test", "  create on EvBaseView ==" + alloc1);

				} catch (OutOfMemoryError me) {
					CMLog.trace(me.getStackTrace());
					block.mBitmap = null;

				} catch (IllegalArgumentException ie) {
					CMLog.trace(ie.getStackTrace());
					block.mBitmap = null;

				}
			}
		}

		return block.mBitmap;
	}

	/**
	 * Same reuse-or-reallocate rule as getBlockBitmap, for indexes 0..2.
	 */
	public Bitmap getExtBitmap(int nWidth, int nHeight, int nIndex) {

		if (nIndex < 0 || nIndex >= EXTBITMAP_NUM)
			return null;

		synchronized (mSyncObject) {
			if (mExtBitmap[nIndex].mBitmap == null || mExtBitmap[nIndex].mBitmap.getWidth() != nWidth
					|| mExtBitmap[nIndex].mBitmap.getHeight() != nHeight) {
				if (mExtBitmap[nIndex].mBitmap != null) {
					mExtBitmap[nIndex].mBitmap.recycle();
					mExtBitmap[nIndex].mBitmap = null;
				}
				try {
					mExtBitmap[nIndex].mBitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig
							.USE_BITMAP_CONFIG());

				} catch (OutOfMemoryError me) {
					CMLog.trace(me.getStackTrace());
					mExtBitmap[nIndex].mBitmap = null;

				} catch (IllegalArgumentException ie) {
					CMLog.trace(ie.getStackTrace());
					mExtBitmap[nIndex].mBitmap = null;

				}
			}
		}

		return mExtBitmap[nIndex].mBitmap;
	}

	public int getBitmapWidth() {
		return mWidth;
	}

	public int getBitmapHeight() {
		return mHeight;
	}

	/**
	 * Empty here. It is called with the old and new sizes from surfaceChanged and mScreenHandler;
	 * subclasses can override it to react.
	 */
	public void onSurfaceChanged(int oldwidth, int oldheight, int newwidth, int newheight) {
	}

	/**
	 * Recycles only the main bitmap; ext and block bitmaps are released through ReleaseExtBitmap
	 * and freeBlockBitmaps. It then drops the listeners and pending size messages and shuts down
	 * the overlay.
	 */
	public void onFinalize() {
		synchronized (mSyncObject) {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}

		removeGestureListener();

		if (mSurfaceOverlay != null) {
			mSurfaceOverlay.killPageInfoTimer();
			mSurfaceOverlay.onFinalize();
			mSurfaceOverlay = null;
		}
	}

	public void removeGestureListener() {
		this.setOnTouchListener(null);
		this.setOnKeyListener(null);
		if (mScreenHandler != null) {
			// A null token removes every pending message, so no queued size check runs after
			// teardown.
			mScreenHandler.removeCallbacksAndMessages(null);
		}
	}

	public void dismissPageInfo() {
		if (mSurfaceOverlay != null) {
			mSurfaceOverlay.dismissPageInfoTimer();
		}
	}

	/*
	 * 화면 크기와 bitmap 크기가 다르면 onSurfaceChanged 를 호출한다.
	 */
	private Handler mScreenHandler = new Handler() {
		// Runs on the looper of the thread that created the view. It does nothing until a size is
		// known and returns unless both bitmap dimensions differ from mWidth/mHeight. Posts from
		// onHanlderScreen carry arg1 and arg2 of 0.
		@Override
		public void handleMessage(Message msg) {
			if (mWidth == 0 || mHeight == 0)
				return;

			if (mBitmap == null || mWidth == mBitmap.getWidth() || mHeight == mBitmap.getHeight())
				return;

			try {
				CMLog.d("PhSurfaceView", "Oops!! bitmap sizes are different mWidth=" + mWidth + " mHeight="
						+ mHeight + " bitmapW=" + mBitmap.getWidth() + " bitmapH=" + mBitmap.getHeight());
			} catch (NullPointerException ne) {

			}
			onSurfaceChanged(mWidth, mHeight, msg.arg1, msg.arg2);
		}
	};

	public void onHanlderScreen() {
		mScreenHandler.sendEmptyMessage(0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Records the view size, lazily builds the overlay, and shows the background until content
		// is drawn. openInfoInterface must already be set because getDocInfo is read here.
		mWidth = getWidth();
		mHeight = getHeight();
		m_bSurfaceAlived = true;

		if (mSurfaceOverlay == null)
			setSurfaceOverlay();
		mSurfaceOverlay.init();

		if (openInfoInterface.getDocInfo().getDocType() == 2)
			mShouldNotifySurfaceChanged = true;

		showDefaultBackground();
	}

	/**
	 * The first call only tells the listener the surface is ready. mWidth/mHeight still hold the
	 * values from surfaceCreated, and mIsSurfaceCreated is not reset on destroy, so a recreated
	 * surface takes the second branch. Every call ends with a full redraw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!mIsSurfaceCreated) {
			mIsSurfaceCreated = true;
			mSurfcaeListener.onSurfaceReady(width, height);

		} else if (mShouldNotifySurfaceChanged || mWidth != width || mHeight != height) {
			mShouldNotifySurfaceChanged = false;

			mOldWidth = mWidth;
			mOldHeight = mHeight;
			mWidth = width;
			mHeight = height;

			if (!mIsLockSurfaceChange) {
				showDefaultBackground();
				onSurfaceChanged(mOldWidth, mOldHeight, width, height);
			}
		}
		drawAllContents();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mSurfaceOverlay != null) {
			mSurfaceOverlay.killPageInfoTimer();
		}

		m_bSurfaceAlived = false;
	}

	public void initClipRect() {
		mClipRect = null;
	}

	public void setClipRect(int l, int t, int r, int b) {
		// Example: l=100, t=200, r=300, b=400 at density 2 gives padding 100 and the rect
		// (0,100,400,500).
		int padding = (int) (CLIP_RECT_PADDING * mDensity);
		mClipRect = new Rect(l - padding, t - padding, r + padding, b + padding);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Block mode draws nothing unless both the middle block bitmap and ext bitmap 0 are live.
		if (getUseBlockFrame()) {
			Bitmap mBitmap = mSPLBlock[PhSurfaceView.SPLDefines_MIDDLESIDE].mBitmap;
			if (mBitmap == null || mBitmap.isRecycled() == true) {
				return;
			}

			mBitmap = mExtBitmap[0].mBitmap;
			if (mBitmap == null || mBitmap.isRecycled() == true) {
				return;
			}
		}

		if (getUseBlockFrame() == false) {
			// default background 보이는 중이면서 mBitmap 이 null 이면 background 색깔만 칠하고 끝.
			if (mDefaultBackgroundShowing && mBitmap == null) {
				canvas.drawColor(getResources().getColor(R.color.doc_bg_color)); // screen background
				return;
			}

			if (mBitmap == null || mBitmap.isRecycled() == true) {
				return;
			}
		}

		// The SPL path can draw block or ext bitmaps; the other path draws only mBitmap and
		// ignores any NullPointerException.
		if (CMModelDefine.CustomDialogFlags.USE_SPL()) {
			// spl
			if (getUseBlockFrame()) {
				for (SPL_BlockBitmap block : mSPLBlock) {
					this.drawBlockBitmap(canvas, block);
				}
			} else {
				if (mClipRect != null && mFullScreenUpdate == false) {
					synchronized (mSyncObject) {
						if (mBitmap != null && mBitmap.isRecycled() == false) {
							canvas.save();
							canvas.clipRect(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
							canvas.drawBitmap(mBitmap, 0, 0, null);
							canvas.restore();
						}
					}
				} else {
					mFullScreenUpdate = false;
					this.drawNormalBitmap(canvas);
				}
			}

			// The overlay is painted after the content, so it sits on top; it must already exist
			// (surfaceCreated creates it).
			mSurfaceOverlay.onDraw(canvas);

		} else {
			try {
				synchronized (mSyncObject) {
					if (mBitmap != null && mBitmap.isRecycled() == false) {

						if (mClipRect != null && mFullScreenUpdate == false) {
							canvas.save();
							canvas.clipRect(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
							canvas.drawBitmap(mBitmap, 0, 0, null);
							canvas.restore();
						} else {
							mFullScreenUpdate = false;
							canvas.drawBitmap(mBitmap, 0, 0, null);
						}
					}
				}

				mSurfaceOverlay.onDraw(canvas);
			} catch (NullPointerException ne) {
			}

		}

		// After the first real draw, the placeholder background from showDefaultBackground is
		// removed, subject to useSetBackground.
		if (mDefaultBackgroundShowing)
			clearDefaultBackground();
	}

	/**
	 * On first use, builds a repeating pattern from the color_none drawable with 4 px cut from its
	 * left and top (a 20x20 image gives a 16x16 tile). It then fills the part of the current clip
	 * outside drawRect, or outside mZoomScreenRect when drawRect is null.
	 */
	private void drawLoadingSpace(Canvas canvas, Rect drawRect) {

		// not loaded region을 표기한다.
		if (fillPaint == null) {
			Bitmap bm_original = BitmapFactory.decodeResource(getResources(), R.drawable.color_none);

			bm_original.getHeight();
			bm_original.getWidth();

			CMLog.d("PhSurfaceView", "h : " + bm_original.getHeight() + "w : " + bm_original.getWidth());

			Bitmap bm_new = Bitmap.createBitmap(bm_original, 4, 4, bm_original.getWidth() - 4,
					bm_original.getHeight() - 4);
			BitmapShader shader = new BitmapShader(bm_new, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			fillPaint.setShader(shader);
		}

		canvas.save();
		if (drawRect == null)
			canvas.clipRect(mZoomScreenRect, Region.Op.DIFFERENCE);
		else
			canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
		Rect rect = canvas.getClipBounds();
		// An empty clip means the rect covers everything visible, so there is nothing to fill.
		if (rect.isEmpty() == false)
			canvas.drawPaint(fillPaint);

		canvas.restore();
	}

	/**
	 * Clears mClipRect so onDraw paints the whole bitmap, and locks the whole surface under the
	 * holder lock. The canvas is posted in finally even if onDraw throws a NullPointerException,
	 * which is swallowed.
	 */
	@SuppressLint("WrongCall")
	public void drawAllContents() {
		Canvas canvas = null;
		mClipRect = null;
		try {
			synchronized (mSurfaceHolder) {
				canvas = mSurfaceHolder.lockCanvas();
				if (canvas != null) {
					onDraw(canvas);
				}
			}
		} catch (NullPointerException ne) {

		} finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@SuppressLint("WrongCall")
	public void drawContentsDirty() {
		Canvas canvas = null;

		try {
			synchronized (mSurfaceHolder) {
				// With a clip rect set and no full update pending, only that padded area is locked
				// and repainted; a bad rect raises IllegalArgumentException, which is logged.
				if (mClipRect != null && mFullScreenUpdate == false)
					canvas = mSurfaceHolder.lockCanvas(mClipRect);
				else
					canvas = mSurfaceHolder.lockCanvas();

				// When the surface is not alive, the locked canvas is still posted but onDraw is
				// skipped.
				if (canvas != null && m_bSurfaceAlived == true) {
					onDraw(canvas);
				}
			}
		} catch (NullPointerException ne) {
			CMLog.trace(ne.getStackTrace());
		} catch (IllegalArgumentException ie) {
			CMLog.trace(ie.getStackTrace());
		} finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Copies the values into rects this view owns, so later changes to the caller's rects don't
	 * affect drawing; mZoomScreenRect is also the default hole for drawLoadingSpace.
	 */
	public void setZoomRect(Rect bitmapRect, Rect screenRect) {
		if (mZoomBitmapRect == null) {
			mZoomBitmapRect = new Rect(bitmapRect);
		} else {
			mZoomBitmapRect.set(bitmapRect);
		}

		if (mZoomScreenRect == null) {
			mZoomScreenRect = new Rect(screenRect);
		} else {
			mZoomScreenRect.set(screenRect);
		}

	}

	/**
	 * index must be 0..2; unlike the getters, it is not range-checked.
	 */
	public void setExtZoomRect(Rect bitmapRect, Rect screenRect, int index) {

		if (mExtBitmap[index].mZoomBitmapRect == null) {
			mExtBitmap[index].mZoomBitmapRect = new Rect(bitmapRect);
		} else {
			mExtBitmap[index].mZoomBitmapRect.set(bitmapRect);
		}

		if (mExtBitmap[index].mZoomScreenRect == null) {
			mExtBitmap[index].mZoomScreenRect = new Rect(screenRect);
		} else {
			mExtBitmap[index].mZoomScreenRect.set(screenRect);
		}
	}

	/**
	 * Without the ext flag, draws the top-left mWidth x mHeight area of mBitmap 1:1. With the
	 * flag, each live ext bitmap gets the pattern outside its target rect and is then scaled from
	 * its zoom bitmap rect into its zoom screen rect. Either way a live mBitmap is required.
	 */
	private void drawNormalBitmap(Canvas canvas) {
		try {
			synchronized (mSyncObject) {
				if (mBitmap != null && mBitmap.isRecycled() == false) {
					Rect screenRect = new Rect(0, 0, mWidth, mHeight);

					if (!getExtBitmapFlag()) {
						canvas.drawBitmap(mBitmap, screenRect, screenRect, null);

					} else {
						for (int i = 0; i < EXTBITMAP_NUM; i++) {
							SPL_ExtBitmap extBitmap = mExtBitmap[i];

							if (extBitmap.mBitmap != null) {
								drawLoadingSpace(canvas, extBitmap.mZoomScreenRect);
								canvas.drawBitmap(extBitmap.mBitmap, extBitmap.mZoomBitmapRect,
										extBitmap.mZoomScreenRect, null);
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void drawBlockBitmap(Canvas canvas, SPL_BlockBitmap block) {
		synchronized (mSyncObject) {
			if (block.mBitmap != null && block.mBitmap.isRecycled() == false) {

				// Example: mScreen1 (0,0,1080,600) with offset1 (0,300) copies source
				// (0,300,1080,900) 1:1 into the screen rect.
				if (block.mOffset1.y != -1) {
					int drawW = block.mScreen1.right - block.mScreen1.left;
					int drawH = block.mScreen1.bottom - block.mScreen1.top;
					canvas.drawBitmap(block.mBitmap, new Rect(block.mOffset1.x, block.mOffset1.y, drawW
							+ block.mOffset1.x, drawH + block.mOffset1.y), block.mScreen1, null);
				}

				if (block.mOffset2.y != -1) {
					int drawW = block.mScreen2.right - block.mScreen2.left;
					int drawH = block.mScreen2.bottom - block.mScreen2.top;
					canvas.drawBitmap(block.mBitmap, new Rect(block.mOffset2.x, block.mOffset2.y, drawW
							+ block.mOffset2.x, drawH + block.mOffset2.y), block.mScreen2, null);
				}
			}
		}
	}

	/**
	 * Recycles all three ext bitmaps and resets mScreen; the zoom rects are kept for the next
	 * allocation.
	 */
	public void ReleaseExtBitmap() {
		for (int i = 0; i < EXTBITMAP_NUM; ++i) {
			Bitmap bitmap = mExtBitmap[i].mBitmap;
			if (bitmap != null) {
				bitmap.recycle();
				mExtBitmap[i].mBitmap = null;
			}
			mExtBitmap[i].mScreen.set(-1, -1, -1, -1);
		}
	}

	/**
	 * Frees every block except the middle one and sets offsets to -1, so drawBlockBitmap skips the
	 * freed blocks even before they are reallocated.
	 */
	public void freeBlockBitmaps() {

		for (int i = 0; i < SPLBLOCK_NUM; ++i) {
			if (i != SPLDefines_MIDDLESIDE) {
				Bitmap bitmap = mSPLBlock[i].mBitmap;
				if (bitmap != null) {
					bitmap.recycle();
					mSPLBlock[i].mBitmap = null;
				}

				mSPLBlock[i].mOffset1.set(-1, -1);
				mSPLBlock[i].mOffset2.set(-1, -1);

				mSPLBlock[i].mScreen1.set(-1, -1, -1, -1);
				mSPLBlock[i].mScreen2.set(-1, -1, -1, -1);
			}
		}
	}

	/**
	 * Returns false for an index outside 0..7 or a block not yet allocated, so getBlockBitmap must
	 * come first. The values are copied into the block's own Point and Rect objects.
	 */
	public boolean UpdateBlockOffset(int index, Point offset1, Point offset2, Rect screen1, Rect screen2) {
		if (index < 0 || index >= SPLBLOCK_NUM) {
			return false;
		}

		if (mSPLBlock[index].mBitmap == null) {
			return false;
		}
		mSPLBlock[index].mOffset1.set(offset1.x, offset1.y);
		mSPLBlock[index].mOffset2.set(offset2.x, offset2.y);

		mSPLBlock[index].mScreen1.set(screen1);
		mSPLBlock[index].mScreen2.set(screen2);

		return true;
	}

	public void setBlockFrameFlag(boolean bFrag) {
		mIsUseBlockFrame = bFrag;
	}

	public boolean getUseBlockFrame() {
		return mIsUseBlockFrame;
	}

	public FPS getFPS() {
		return mFPS;
	}

	/**
	 * Makes the next onDraw ignore mClipRect and drawContentsDirty lock the whole surface.
	 */
	public void setFullScreenUpdate() {
		mFullScreenUpdate = true;
	}

	public void setExtBitmapFlag(boolean bFrag) {
		mIsUseExtBitmap = bFrag;
	}

	public boolean getExtBitmapFlag() {
		return mIsUseExtBitmap;
	}

	public void setFirstDocDrawForSheet() {
		mIsFirstDocDrawForSheet = false;
	}

	public boolean getFirstDocDrawForSheet() {
		return mIsFirstDocDrawForSheet;
	}

	// --------------------------------------------------- //
	// SurfaceExtCode methods.
	// --------------------------------------------------- //
	public void setQuickScroll(QuickScrollView quickScr) {
		mExtInfo.setQuickScroll(quickScr);
	}

	public QuickScrollView getQuickScroll() {
		return mExtInfo.getQuickScroll();
	}

	public void setGestureCallback(EvGestureCallback gestureCallback) {
		mExtInfo.setGestureCallback(gestureCallback);
	}

	public EvGestureCallback getGestureCallback() {
		return mExtInfo.getGestureCallback();
	}

	public void setActionMode(PhBaseDefine.PhActionMode m) {
		mExtInfo.setActionMode(m);
	}

	public PhBaseDefine.PhActionMode getActionMode() {
		return mExtInfo.getActionMode();
	}

	public void setActionSubMode(PhBaseDefine.ActionSubMode sm) {
		mExtInfo.setActionSubMode(sm);
	}

	public PhBaseDefine.ActionSubMode getActionSubMode() {
		return mExtInfo.getActionSubMode();
	}

	public void setDocInfo(PhDocViewInfo info) {
		mExtInfo.setDocInfo(info);
	}

	public PhDocViewInfo getDocInfo() {
		return mExtInfo.getDocViewInfo();
	}

	// --------------------------------------------------- //
	// SurfaceOverlay.
	// --------------------------------------------------- //
	protected PolarisOfficeOpenInfoInterface.OpenInfoInterface openInfoInterface;
	/**
	 * Created in surfaceCreated or setSurfaceOverlay, painted last in onDraw, and set to null by
	 * onFinalize; the methods below that use it without a null check need it to exist.
	 */
	protected PhSurfaceViewOverlay mSurfaceOverlay;

	/**
	 * Uses the current openInfoInterface, so setOpenInfoInterface must be called first; an
	 * existing overlay is replaced without being finalized.
	 */
	public void setSurfaceOverlay() {
		mSurfaceOverlay = new PhSurfaceViewOverlay((Activity) getContext(), openInfoInterface);
	}

	public void setOpenInfoInterface(PolarisOfficeOpenInfoInterface.OpenInfoInterface openInfoInterf) {
		this.openInfoInterface = openInfoInterf;
	}

	/**
	 * A null listener is rejected; surfaceChanged calls this listener without a null check on its
	 * first call.
	 */
	public void setSurfaceListener(PhViewListener.onSurfaceListener surfaceListener) {
		if (surfaceListener == null)
			throw new IllegalArgumentException();

		mSurfcaeListener = surfaceListener;
	}

	public boolean isLockSurfaceChange() {
		return mIsLockSurfaceChange;
	}

	public void lockSurfaceChange(boolean isLock) {
		mIsLockSurfaceChange = isLock;
	}

	/**
	 * SurfaceOverlay에 OverlayDrawable를 추가한다.
	 *
	 * @param drawable
	 */
	public void addOverlayDrawable(PhViewListener.OverlayDrawable drawable) {
		mSurfaceOverlay.addDrawable(drawable);
	}

	public void setGuiCallback(int callbackId) {
		if (this.mSurfaceOverlay != null)
			mSurfaceOverlay.setGuiCallback(callbackId);
	}

	public void setPageInfoObjectMove(boolean bObjectMove) {
		mSurfaceOverlay.setPageInfoObjectMove(bObjectMove);
	}

	public void setPageInfoMemoMove(boolean bMemoMove) {
		mSurfaceOverlay.setPageInfoMemoMove(bMemoMove);
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------
	public void showDefaultBackground() {
		// Sets doc_bg_color as the view background and marks it showing, but only when
		// useSetBackground allows it.
		CMLog.d("PhSurfaceView", "[showDefaultBackground]");
		if (PhSurfaceView.this.useSetBackground()) {
			PhSurfaceView.this.setBackgroundResource(R.color.doc_bg_color);
			mDefaultBackgroundShowing = true;
		}
	}

	private void clearDefaultBackground() {
		CMLog.d("PhSurfaceView", "[clearDefaultBackground]");
		if (PhSurfaceView.this.useSetBackground()) {
			PhSurfaceView.this.setBackground(null);
			mDefaultBackgroundShowing = false;
		}
	}

	/**
	 * Below Android R this always returns true. On R and above it refuses when the two flags
	 * differ. Trace: surfaceCreated sees false/false and shows the background (showing=true); the
	 * first surfaceChanged sees true/true and clears it (showing=false); a later resize then sees
	 * true/false and skips.
	 */
	public boolean useSetBackground() {
		boolean bUseSetBackground = true;
		if (Utils.isAboveR()) {
			// android r이상에서는 surface 생성 여부와 백그라운드 표시 여부가 서로 다를때는 재설정하지 않는다.
			if (mIsSurfaceCreated != mDefaultBackgroundShowing) {
				bUseSetBackground = false;
			}
		}

		return bUseSetBackground;
	}
}
