/*
 * Turns the touch, hover and pinch events of one view into higher-level callbacks on an
 * OnEvGestureListener: taps, double taps, long presses, drags, flings, scaling and cancels.
 * onTouch passes each event to a platform GestureDetector and a ScaleGestureDetector, then runs
 * its own state machine over mTouchState and the down and up events it keeps. When the engine
 * reports a pen drawing mode, control passes to onTouchForPenMode, which forwards one-finger moves
 * as drags with no tap-slop check. mHandler defers two kinds of work: confirming a single tap
 * after the double-tap timeout, and reporting onAfterTouchUp one second after a pen-mode up or a
 * hover exit. onFinalize clears the listener, detector and view and empties the handler queue.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import com.privenex.base.CMLog;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

/**
 * One instance serves as the view's touch and hover listener and as the callback for both
 * detectors, so every path writes the same fields.
 */
public class EvAdvanceGestureDetector implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, View.OnHoverListener {

	protected static final String LOG_CAT = "EvAdvanceGestureDetector";

	/**
	 * STATUS_NONE has the same value, 0, as TOUCH_DOWN, so the delayed tap messages that are
	 * posted and removed under STATUS_NONE are handled by the TOUCH_DOWN case of GestureHandler.
	 */
	protected static final int STATUS_NONE 		 = 0;
	protected static final int STATUS_DOUBLETAP	 = 1;
	protected static final int STATUS_FLING  	 = 2;
	protected static final int STATUS_LONGPRESS	 = 3;
	protected static final int STATUS_SCALE		 = 4;
	protected static final int STATUS_SCALE_DOWN = 5;

	private static final int TOUCH_DOWN = 0;
	private static final int TOUCH_UP = 1;
	private static final int CANCEL = 3;

	protected OnEvGestureListener mListener;

	protected View mView				 = null;
	protected GestureDetector mDetector	 = null;
	protected ScaleGestureDetector mScaleDetector = null;

	/**
	 * Set by the detector callbacks (double tap, fling, long press, scale) and read on ACTION_UP
	 * to choose a follow-up confirmation; it goes back to STATUS_NONE after each up and at scale
	 * end.
	 */
	protected int mTouchState = STATUS_NONE;
	/**
	 * Event time of the second down of a double tap; an up less than 350 ms later confirms the
	 * double tap.
	 */
	protected long mDoubleTapBeginTime = 0;

	private final Handler mHandler;
	/**
	 * Copies made with MotionEvent.obtain and owned here; each one is recycled before it is
	 * replaced, so a listener given mCurrentDownEvent must not use it after the next down.
	 */
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	/**
	 * The tap-region flag stays true until the pointer moves past the touch slop from the down
	 * point, and the bigger-region flag until it moves past 20 px; only the bigger one gates
	 * isConsideredDoubleTap.
	 */
	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInBiggerTapRegion;
	/**
	 * True from down to up; the tap-confirm message checks it, so a single tap is reported only
	 * once the finger has lifted. cancel() also clears it.
	 */
	private boolean mStillDown;
	/**
	 * These squares are compared with squared pixel distances, which avoids square roots; for
	 * example, a slop of 8 gives 64, and a move of (6,6) gives 72, which leaves the region.
	 */
	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	/**
	 * A fixed 400, not scaled by density as the ViewConfiguration slops are.
	 */
	private final int mBiggerTouchSlopSquare = 20 * 20;
	private float mLastMotionX, mLastMotionY;
	/**
	 * Read once when the class loads and used both for posting the tap-confirm delay and for the
	 * double-tap time check.
	 */
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	//드래그 지원
	private boolean	mAlwaysInMoveRegion = false;
	/**
	 * Holds the value saved by backupmAlwaysInMoveRegion until restoremAlwaysInMoveRegion puts it
	 * back.
	 */
	private boolean	mAlwaysInMoveRegionOrg = false;

	//플링 속도 관련 변수
	private int	m_nScaledTouchslop = -1;
	/**
	 * -1 means not loaded yet; the two getters fill both values on first use through
	 * initFlingConfig.
	 */
	private int	m_nMinFlingVelocity = -1;

	/**
	 * The no-argument constructor binds to the Looper of the constructing thread, so the detector
	 * must be built on a thread that has one, normally the UI thread.
	 */
	public class GestureHandler extends Handler {
		public GestureHandler() {
		}

		public GestureHandler( Handler handler ) {
			super( handler.getLooper() );
		}

		@Override
		public void handleMessage( Message msg ) {

			MotionEvent motionEvent;

			switch ( msg.what ) {
				// Fires DOUBLE_TAP_TIMEOUT after a down that did not start a double tap. If the
				// finger is already up, the down is reported as a single tap; otherwise it is
				// dropped, because the touch became a hold or a drag.
				case TOUCH_DOWN:
					if ( mListener != null && !mStillDown ) {
						mListener.onSingleTapConfirmed(mCurrentDownEvent);
					}
					break;
				case CANCEL:
					motionEvent = msg.getData().getParcelable("MotionEvent");

					if(mListener != null) {
						mListener.onCancel(motionEvent);
					}
					break;
				case TOUCH_UP:
					// Delivered only outside finger drawing mode with palm rejection on, and only
					// if the pen mode saved in arg1 when the message was posted still matches the
					// current mode, so a mode switch during the delay stops it.
					if(!mIsFingerDrawingMode) {

						motionEvent = msg.getData().getParcelable("MotionEvent");
						if(B2BConfig.USE_PALM_REJECTION()){
							if(mListener != null && msg.arg1 == getPenMode()){
								mListener.onAfterTouchUp(motionEvent);
							}
						}
					}
					break;
			}
		}
	}

	private final String MOTION_EVENT = "MotionEvent";
	private final int EVENT_DELAYED = 1000;
	private Context mActivity = null;
	private boolean mIsFingerDrawingMode = false;

	/**
	 * mHandler is created before the listener null check, so every constructed instance has a
	 * handler for onFinalize to clear.
	 */
	public EvAdvanceGestureDetector( Context context, View targetView, OnEvGestureListener listener ) {

		mHandler = new GestureHandler();
		mListener = null;
		mActivity = null;

		if( listener == null ) {
			throw new NullPointerException( "EvAdvanceGestureDetector must not be null" );
		}

		mActivity  = context;
		mView = targetView;
		// Passing this to both detectors and to setOnDoubleTapListener routes their results back
		// through onDoubleTap, onFling, onLongPress, onScroll and the scale callbacks below.
		mDetector  = new GestureDetector( mActivity, this );
		mScaleDetector = new ScaleGestureDetector( mActivity, this);
		mDetector.setOnDoubleTapListener( this );
		mListener  = listener;

		final ViewConfiguration configuration = ViewConfiguration.get( mActivity );
		final int touchSlop = configuration.getScaledTouchSlop();
		final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	/**
	 * Document type 5 queries the PDF pen mode and every other type queries the generic pen type;
	 * both values go to the same case lists in isPenMode and isSupportScaleMode.
	 */
	private int getPenMode() {
		int nPenMode = -1;

		if (BaseAPI.getInstance().getDocType() == 5) {
			nPenMode = EvInterface.getInterface().IGetPDFPenMode();
		} else {
			nPenMode = EvInterface.getInterface().IGetPenType();
		}

		return nPenMode;
	}

	/** 초기화 안되어있으면 초기화 하기 */
	private void initFlingConfig() {
		ViewConfiguration viewConfig = ViewConfiguration.get(mActivity);

		m_nScaledTouchslop = viewConfig.getScaledTouchSlop();
		m_nMinFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
	}

	/**
	 * True for the listed pen-mode values, which send events to onTouchForPenMode and stop double
	 * tap, fling and long press from being reported; with palm rejection, document type 2 and a
	 * PhSurfaceView inserting freeform shapes, it is false whatever the pen mode.
	 */
	private boolean isPenMode() {
		boolean bRet = false;

		if(B2BConfig.USE_PALM_REJECTION() && BaseAPI.getInstance().getDocType() == 2) {
			if(mView instanceof PhSurfaceView && ((PhSurfaceView)mView).getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
				return bRet;
			}
		}

		int nPenMode = getPenMode();

		// 펜 입력으로 처리하는 펜 모드
		switch(nPenMode) {
			case 1:
			case 5:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 22:
				bRet = true;
				break;
			default:
				break;
		}

		return bRet;
	}

	/**
	 * Draw 모드 중에서 Scale을 지원하는 Draw모드 판단.
	 */
	private boolean isSupportScaleMode()
	{
		// The same set as isPenMode plus mode 0, with no freeform-shape exception, so pinch
		// detection also runs in mode 0.
		int nPenMode = getPenMode();
		boolean bRet = false;

		switch (nPenMode)
		{
			case 0:
			case 1:
			case 5:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 22:
				bRet = true;
				break;
			default:
				break;
		}

		return bRet;
	}

	public void SetAlwaysInMoveRegion(boolean bEnable) {
		mAlwaysInMoveRegion = bEnable;
	}

	public void backupmAlwaysInMoveRegion() {
		mAlwaysInMoveRegionOrg = mAlwaysInMoveRegion;
	}

	/**
	 * Message 0 is the pending single-tap confirmation (STATUS_NONE / TOUCH_DOWN); pending
	 * TOUCH_UP messages are left queued.
	 */
	public void cancel() {

		mHandler.removeMessages(0);
		mStillDown = false;
	}

	public void dumpEvent(MotionEvent event) {

		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" , "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		sb.append( "event ACTION_" ).append( names[actionCode] );
		if ( actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP ) {
			// For pointer down and up, the action shifted by ACTION_POINTER_ID_SHIFT gives the
			// index of the pointer that changed.
			sb.append( "(pid " ).append( action >> MotionEvent.ACTION_POINTER_ID_SHIFT );
			sb.append( ")" );
		}
		sb.append( "[" );
		for( int i = 0; i < event.getPointerCount(); i++ ) {
			sb.append( "#" ).append( i );
			sb.append( "(pid " ).append( event.getPointerId( i ) );
			sb.append( ")=" ).append( (int) event.getX( i ) );
			sb.append( "," ).append( (int) event.getY( i ) );
			if ( i + 1 < event.getPointerCount() )
				sb.append( ";" );
		}
		sb.append( "]" );
		CMLog.d("Event dump", sb.toString() );
	}

	public boolean getFingerDrawingMode() {
		return mIsFingerDrawingMode;
	}

	public float getLastMotionX() {
		return mLastMotionX;
	}

	public float getLastMotionY() {
		return mLastMotionY;
	}

	/** 최소 플링 속도 가져오기. */
	public int getMinFlingVelocity() {
		if(m_nMinFlingVelocity < 0)
			initFlingConfig();

		return m_nMinFlingVelocity;
	}

	/** ViewConfiguration.getScaledTouchSlop(), 일정거리 내에서 터치로 간주하는 기본값 반환. */
	public int getScaledTouchSlop() {

		if(m_nScaledTouchslop < 0)
			initFlingConfig();

		return m_nScaledTouchslop;
	}

	/**
	 * Three checks in order: the first gesture stayed within the 20 px region, the second down
	 * came within DOUBLE_TAP_TIMEOUT of the first up, and the two downs lie within the double-tap
	 * slop. With a slop of 100 (square 10000), downs at (100,100) and (160,170) give
	 * 3600+4900=8500, which counts as a double tap. The result only decides whether a new
	 * tap-confirm message is posted.
	 */
	public boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {

		if ( !mAlwaysInBiggerTapRegion ) {
			return false;
		}

		if ( (secondDown.getEventTime() - firstUp.getEventTime()) > DOUBLE_TAP_TIMEOUT ) {
			return false;
		}

		int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
		int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
		return deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare;
	}

	public boolean isPenDrawing(){

		return isPenMode() && mStillDown;
	}


	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		CMLog.d("EvAdvanceGestureDetector", "mTouchState = STATUS_DOUBLETAP");

		// In pen mode a double tap is ignored: mTouchState is not changed and the listener is not
		// called.
		boolean bDispatch = isPenMode();

		if ( bDispatch == true ) {
			return false;
		}

		mTouchState = STATUS_DOUBLETAP;
		mDoubleTapBeginTime = e.getEventTime();

		// For one configured company value, the listener also gets onDoubleTapConfirmed at once on
		// the second down, not just after the 350 ms up check.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.IBM) {
			if ( mListener != null ) {
				mListener.onDoubleTapConfirmed(e);
			}
		}

		return mListener != null && mListener.onDoubleTap(e);
	}

	/** 해제처리 */
	public void onFinalize() {

		if(mDetector != null)
			mDetector.setOnDoubleTapListener(null);

		mView = null;
		mDetector = null;
		mListener = null;

		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Pen mode suppresses flings, so the pen's strokes reach only the drag path.
		boolean bDispatch = isPenMode();
		if ( bDispatch == true ) {

			return false;
		}

		mTouchState = STATUS_FLING;
		return mListener != null && mListener.onFling( e1, e2, velocityX, velocityY );
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {

		int action = event.getAction();

		switch (action) {
			case MotionEvent.ACTION_HOVER_ENTER:
			case MotionEvent.ACTION_HOVER_MOVE:

				mIsFingerDrawingMode = false;

				if(mHandler.hasMessages(TOUCH_UP)) {
					mHandler.removeMessages(TOUCH_UP);
				}

				break;

			case MotionEvent.ACTION_HOVER_EXIT:

				if(isPenMode()) {
					mIsFingerDrawingMode = true;
				}else {
					mIsFingerDrawingMode = false;
				}

				mHandler.removeMessages(TOUCH_UP);

				Bundle bundle = new Bundle();
				bundle.putParcelable(MOTION_EVENT, MotionEvent.obtain(event));

				Message msg = new Message();
				msg.what = TOUCH_UP;
				msg.setData(bundle);
				msg.arg1 = getPenMode();

				mHandler.sendMessageDelayed(msg, EVENT_DELAYED);
				break;
		}

		// Every hover event is reported as consumed, whatever its action.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if(isPenMode()){
			return;
		}

		// Removes the pending tap confirmation so that a held press is not also reported as a
		// single tap.
		mHandler.removeMessages(STATUS_NONE  );

		// A long press that comes during a double tap is not reported and keeps STATUS_DOUBLETAP.
		if ( mListener != null && mTouchState != STATUS_DOUBLETAP ) {

			mTouchState = STATUS_LONGPRESS;
			mListener.onLongPress(e);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		CMLog.d("HYOHYUN", "onScale");
		// STATUS_SCALE makes onTouchForPenMode return false for single-pointer events until
		// onScaleEnd or an up resets it.
		mTouchState = STATUS_SCALE;
		return mListener != null && mListener.onScale(detector);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		CMLog.d("HYOHYUN","onScaleBegin");
		mTouchState = STATUS_SCALE_DOWN;
		return mListener != null && mListener.onScaleBegin(detector);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		CMLog.d("HYOHYUN","onScaleEnd");
		mTouchState = STATUS_NONE;
		if (mListener != null)
			mListener.onScaleEnd(detector);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// 펜 타입 8에서는 드래그를 전달하지 않음
		int penType = EvInterface.getInterface().IGetPenType();
		if(penType == 8) {
			return false;
		}

		return mListener != null && mListener.onTouchDrag( e1, e2, distanceX, distanceY );

	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 펜 모드에서는 onTouchForPenMode로 처리를 넘긴다.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent e) {

		// Read on each event; it is used only for the long-press up rule for document type 2.
		AccessibilityManager am = (AccessibilityManager)mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
		boolean isAccessibilityEnable = am.isEnabled();
		boolean isExploreByTouchEnabled= am.isTouchExplorationEnabled();

		int isAccessibility = 0;
		if(isAccessibilityEnable && isExploreByTouchEnabled ) {
			isAccessibility = 1;
		}

		// This runs before the view check, so a down from any view this listener is attached to
		// cancels a pending after-up report and calls onBeforeTouchDown.
		if(B2BConfig.USE_PALM_REJECTION() && e.getAction() == MotionEvent.ACTION_DOWN && mIsFingerDrawingMode == false )
		{

			if(mHandler.hasMessages(TOUCH_UP)) {
				mHandler.removeMessages(TOUCH_UP);
			}
			if(mListener != null)
				mListener.onBeforeTouchDown(e);
		}

		if (v == mView) {

			if (mDetector != null) {
				// When mAlwaysInMoveRegion is set, the GestureDetector never sees events, so no
				// tap, double tap, long press, fling or scroll is produced; pinch detection still
				// runs.
				if (mAlwaysInMoveRegion == false)
				{
					mDetector.onTouchEvent(e);
				}

				if (getFingerDrawingMode() == false && isSupportScaleMode() == true) {
					mScaleDetector.onTouchEvent(e);
				}

				// Pen mode hands off only after both detectors have seen the event, so pinch and
				// double-tap state still update.
				if (isPenMode()) {
					return onTouchForPenMode(v, e);
				}
			}
			else {
				return false;
			}

			final float y = e.getY();
			final float x = e.getX();
			final int action = e.getAction() & MotionEvent.ACTION_MASK;

			// A leftover double-tap or long-press state is cleared by any action other than down,
			// up or move, such as a second finger down.
			if ( mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS ) {

				if ( !( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE ) ) {
					CMLog.d( LOG_CAT , "Oops!! mTouchState = " + mTouchState );
					CMLog.d("HYOHYUN" , "Oops!! mTouchState = " + mTouchState );
					mTouchState = STATUS_NONE;
				}
			}

			boolean handled = false;

			switch ( action ) {
				case MotionEvent.ACTION_DOWN:
					{
						// If this down completes a double tap, no new confirm is posted; the first
						// tap's confirm has just been removed, so neither down is reported as a
						// single tap.
						boolean hadTapMessage = mHandler.hasMessages( STATUS_NONE );
						if ( hadTapMessage ) {
							mHandler.removeMessages( STATUS_NONE );
						}

						if ( mCurrentDownEvent != null && mPreviousUpEvent != null && hadTapMessage && isConsideredDoubleTap( mCurrentDownEvent, mPreviousUpEvent, e ) ) {

						} else {
							//DOUBLE_TAP_TIMEOUT 후 Message 상태를 확인하여 싱글탭을 확정한다.
							mHandler.sendEmptyMessageDelayed( STATUS_NONE , DOUBLE_TAP_TIMEOUT );
						}

						mLastMotionX = x;
						mLastMotionY = y;

						if ( mCurrentDownEvent != null ) {
							mCurrentDownEvent.recycle();
						}
						mCurrentDownEvent = MotionEvent.obtain( e );
						mAlwaysInTapRegion = true;
						mAlwaysInBiggerTapRegion = true;
						mStillDown = true;
						if(mListener != null)
							handled |= mListener.onTouchDown( e );

						return handled;
					}
				case MotionEvent.ACTION_MOVE:
					final float distanceX = mLastMotionX - x;
					final float distanceY = mLastMotionY - y;
					// Drag lock: every move goes out as a drag measured from the previous move,
					// with no slop check.
					if( mAlwaysInMoveRegion )
					{
						mLastMotionX = x;
						mLastMotionY = y;
						handled = mListener.onTouchDrag( mCurrentDownEvent, e, distanceX, distanceY );
						return handled;
					}
					else if( e.getPointerCount() == 2
							|| ( e.getPointerCount() == 1
							&& ( mTouchState == STATUS_DOUBLETAP
							|| mTouchState == STATUS_LONGPRESS )) ) {
						if ( mAlwaysInTapRegion ) {
							int deltaX = (int) (x - mCurrentDownEvent.getX());
							int deltaY = (int) (y - mCurrentDownEvent.getY());
							int distance = (deltaX * deltaX + deltaY * deltaY);

							if ( distance > mTouchSlopSquare ) {
								mLastMotionX = x;
								mLastMotionY = y;
								mAlwaysInTapRegion = false;

								mHandler.removeMessages( STATUS_NONE );

								if(mListener != null && e.getPointerCount() != 2){
									handled |= mListener.onTouchDrag( mCurrentDownEvent, e, distanceX, distanceY );
									return handled;
								}
							}
							if ( distance > mBiggerTouchSlopSquare) {
								mAlwaysInBiggerTapRegion = false;
							}
						} else if ( Math.abs(distanceX) >= 1 || Math.abs(distanceY) >= 1 ) {
							mLastMotionX = x;
							mLastMotionY = y;
							if(mListener != null && e.getPointerCount() != 2){
								handled |= mListener.onTouchDrag( mCurrentDownEvent, e, distanceX, distanceY );
								return handled;
							}
						}
					}
					else {
						// 탭 영역을 벗어나면 탭 판정을 취소한다.
						if ( mAlwaysInTapRegion ) {
							int deltaX = (int) (x - mCurrentDownEvent.getX());
							int deltaY = (int) (y - mCurrentDownEvent.getY());
							if ( deltaX * deltaX + deltaY * deltaY > mTouchSlopSquare ) {
								mAlwaysInTapRegion = false;
								cancel();
							}
						}
						return false;
					}
					break;
				// A second finger removes the pending single-tap confirmation.
				case MotionEvent.ACTION_POINTER_DOWN:
					cancel();
					break;
				case MotionEvent.ACTION_CANCEL:
					cancel();
					if(mListener != null){
						mListener.onCancel(e);
					}
					break;
				case MotionEvent.ACTION_UP:
					mStillDown = false;

					// Copied before the listener runs, so the stored up event keeps its original
					// values.
					MotionEvent currentUpEvent = MotionEvent.obtain( e );
					if(mListener != null)
					{
						handled |= mListener.onTouchUp( e );
					}
					switch ( mTouchState ) {
						case STATUS_DOUBLETAP:
							mHandler.removeMessages( STATUS_NONE  );

							// For example, a double-tap down at 1000 ms with an up at 1300 ms (300
							// ms) is confirmed; an up at 1400 ms is only logged.
							if ( (e.getEventTime() - mDoubleTapBeginTime) < 350 ) {	// 350ms 이내에 손을 뗀 경우만 더블탭으로 확정
								if(mListener != null){
									mListener.onDoubleTapConfirmed(e);
								}

							} else {
								CMLog.d( LOG_CAT, "Double tap canceled, endTime - startTime = " + (e.getEventTime() - mDoubleTapBeginTime) );
							}
							break;
						case STATUS_LONGPRESS:
							// 문서 타입 2에서는 접근성 사용 시에만 처리
							if(BaseAPI.getInstance().getDocType() != 2 || isAccessibility == 1) {
								if(mListener != null){
									mListener.onDoubleTapConfirmed(e);
								}
							}
							break;
					}

					mTouchState = STATUS_NONE;

					if ( mPreviousUpEvent != null ) {
						mPreviousUpEvent.recycle();
					}

					// Hold the event we obtained above - listeners may have changed the original.
					mPreviousUpEvent = currentUpEvent;
					return handled;
				case MotionEvent.ACTION_OUTSIDE:
					break;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Pen path: no tap-slop handling, and every one-pointer move is forwarded as a drag at once.
	 * With several pointers, a second finger down turns finger drawing off and ends in onCancel,
	 * and other multi-pointer events are consumed except CANCEL, which resets a scale state and
	 * continues below.
	 */
	public final boolean onTouchForPenMode(View v, MotionEvent e) {

		final float y = e.getY();
		final float x = e.getX();
		final int action = e.getAction() & MotionEvent.ACTION_MASK;
		final int pointerCount = e.getPointerCount();

		CMLog.d("HYOHYUN" , "e.getY() = " + e.getY() + "e.getX() = " + e.getX() + " action = " + action);

		if ( pointerCount > 1 ) {

			if(action == MotionEvent.ACTION_CANCEL )
			{
				if ( mTouchState== STATUS_SCALE ) {
					mTouchState = STATUS_NONE;
				}
			}

			else if (action == MotionEvent.ACTION_POINTER_DOWN)
			{
				mIsFingerDrawingMode = false;

				if (mListener != null)
					return mListener.onCancel(e);

				return true;
			}
			else
			{
				return true;
			}
		}

		// While a pinch is in progress, single-pointer events are left unhandled.
		if ( mTouchState == STATUS_SCALE ){

			return false;
		}

		if ( mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS ) {
			if ( !( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE ) ) {
				CMLog.d( LOG_CAT , "Oops!! mTouchState = " + mTouchState );
				CMLog.d("HYOHYUN" , "Oops!! mTouchState = " + mTouchState );

				mTouchState = STATUS_NONE;
			}
		}

		boolean handled = false;

		switch ( action ) {
			case MotionEvent.ACTION_DOWN:
				{
					boolean hadTapMessage = mHandler.hasMessages( STATUS_NONE );
					if ( hadTapMessage ) {
						mHandler.removeMessages( STATUS_NONE );
					}

					if ( mCurrentDownEvent != null && mPreviousUpEvent != null && hadTapMessage && isConsideredDoubleTap( mCurrentDownEvent, mPreviousUpEvent, e ) ) {

					} else {
						//DOUBLE_TAP_TIMEOUT 후 Message 상태를 확인하여 싱글탭을 확정한다.
						mHandler.sendEmptyMessageDelayed( STATUS_NONE , DOUBLE_TAP_TIMEOUT );
					}

					mLastMotionX = x;
					mLastMotionY = y;

					if ( mCurrentDownEvent != null ) {
						mCurrentDownEvent.recycle();
					}
					mCurrentDownEvent = MotionEvent.obtain( e );
					mAlwaysInTapRegion = true;
					mAlwaysInBiggerTapRegion = true;
					mStillDown = true;
					if(mListener != null)
						handled |= mListener.onTouchDown( e );

					return handled;
				}
			case MotionEvent.ACTION_MOVE:

				final float distanceX = mLastMotionX - x;
				final float distanceY = mLastMotionY - y;
				if (e.getPointerCount() == 1) {
					mLastMotionX = x;
					mLastMotionY = y;
					handled = mListener.onTouchDrag( mCurrentDownEvent, e, distanceX, distanceY );

					return handled;
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:

				break;
			case MotionEvent.ACTION_CANCEL:
				cancel();
				// The listener hears about a cancel only when palm rejection is on, but the event
				// is always reported as consumed.
				if ( B2BConfig.USE_PALM_REJECTION() ) {

					if(mListener != null){
						handled |= mListener.onCancel(e); //손떨림방지 사용시 예외처리
					}
				}

				return true;

			case MotionEvent.ACTION_UP:
				mStillDown = false;

				MotionEvent currentUpEvent = MotionEvent.obtain( e );
				if(mListener != null)
					handled |= mListener.onTouchUp( e );

				switch ( mTouchState ) {
					case STATUS_DOUBLETAP:
						mHandler.removeMessages( STATUS_NONE  );

						if ( (e.getEventTime() - mDoubleTapBeginTime) < 350 ) {	// 350ms 이내에 손을 뗀 경우만 더블탭으로 확정
							if(mListener != null){
								mListener.onDoubleTapConfirmed(e);
							}

						} else {
							CMLog.d( LOG_CAT, "Double tap canceled, endTime - startTime = " + (e.getEventTime() - mDoubleTapBeginTime) );
						}
						break;

					default:
						break;
				}

				mTouchState = STATUS_NONE;

				if ( mPreviousUpEvent != null ) {
					mPreviousUpEvent.recycle();
				}

				// Unless finger drawing is on, onAfterTouchUp is scheduled 1000 ms after the up; a
				// new down outside finger drawing mode, or a hover, cancels it before then.
				if(!mIsFingerDrawingMode){
					mHandler.removeMessages(TOUCH_UP);

					Bundle bundle = new Bundle();
					bundle.putParcelable(MOTION_EVENT, currentUpEvent);

					Message msg = new Message();
					msg.what = TOUCH_UP;
					msg.setData(bundle);
					msg.arg1 = getPenMode();

					mHandler.sendMessageDelayed(msg, EVENT_DELAYED);
				}

				// Hold the event we obtained above - listeners may have changed the original.
				mPreviousUpEvent = currentUpEvent;
				return handled;

			case MotionEvent.ACTION_OUTSIDE:
				break;
			default:
				break;
		}
		return false;
	}

	/** 백업해 둔 mAlwaysInMoveRegion 값을 복원한다. */
	public void restoremAlwaysInMoveRegion() {
		mAlwaysInMoveRegion = mAlwaysInMoveRegionOrg;
	}

	public void setFingerDrawingMode(boolean mode) {
		mIsFingerDrawingMode = mode;
	}

	/**
	 * Does nothing after onFinalize, because mDetector is then null.
	 */
	public void setIsLongpressEnabled(boolean isLongpressEnabled) {

		if(mDetector != null) {
			mDetector.setIsLongpressEnabled( isLongpressEnabled );
		}
	}

	/**
	 * onSingleTapConfirmed and onAfterTouchUp arrive later from mHandler, not inside a touch
	 * event, while the other callbacks run during event dispatch.
	 */
	public interface OnEvGestureListener {

		public boolean onSingleTapConfirmed(MotionEvent e);

		public boolean onDoubleTap(MotionEvent e);
		public boolean onDoubleTapConfirmed(MotionEvent e);

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		public void onLongPress(MotionEvent e);

		public boolean onTouchDown(MotionEvent e);
		public boolean onMultiTouchDown(MotionEvent e);

		public boolean onTouchUp(MotionEvent e);
		public boolean onBeforeTouchDown(MotionEvent e);
		public boolean onAfterTouchUp(MotionEvent e);
		public boolean onMultiTouchUp(MotionEvent e);

		public boolean onTouchDrag(MotionEvent e, MotionEvent e2, float distanceX, float distanceY);

		public boolean onScale(ScaleGestureDetector detector);
		public boolean onScaleBegin(ScaleGestureDetector detector);
		public void onScaleEnd(ScaleGestureDetector detector);

		public boolean onCancel(MotionEvent e);
	}

}
