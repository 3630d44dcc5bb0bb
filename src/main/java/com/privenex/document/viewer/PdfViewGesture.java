/*
 * Translates touch, stylus, pinch and keyboard input on the PDF surface view into calls on the
 * shared EvInterface engine and the PDF editor fragment. The touch handlers drive a gesture state
 * held in mGestureEvent: onTouchDown sets DRAG, onTouchDrag forwards moves as HID actions, and
 * onTouchUp sends the release and resets to NONE. onScaleBegin, onScale and onScaleEnd take that
 * state through CHANGE_SCALE to CHANGE_SCALE_END. Every HID action passes through onHIDAction,
 * which adds keyboard modifier bits. A set of rectangle helpers keeps the visible view rect, the
 * engine's extended bitmap rect and the document viewport in step, and clampRectToBounds reports
 * which edges were hit.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.gesture.CaretTask;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

/**
 * Implements the BT key listener interface so the constructor can register this object for key
 * events on the surface view; onBTKey receives them.
 */
public class PdfViewGesture extends EvBaseGestureProc implements EvEditConstants.EV_PEN_MODE ,BTKeyEventListener.onBTKeyListener {
	public PdfEditorFragment mPdfFragment;
	protected DocumentFragment mDocumentFragment;
	protected EvInterface mEvInterface;
	protected View mView;
	protected CaretTask mCaretTask;
	public Activity mActivity;

	/**
	 * Last touch event seen in onTouchDown or onTouchDrag; OnSurfaceChanged reads its position to
	 * close an unfinished drag.
	 */
	public MotionEvent mLastMotionEvent = null;

	public final String logTag = "EvPDFGestureProc";

	/**
	 * Minimum gap in milliseconds between two scroll-point samples in updateScrollTime when an
	 * orientation change does not force the sample.
	 */
	static final int FLICK_INTERVAL_TIME = 100;

	public Point mDownPoint = new Point(0, 0);
	public Point mScrollAccum = new Point(0, 0);
	public Point mScrollPoint = new Point(0, 0);
	public Point mCurScrollPos = new Point(0, 0);

	/**
	 * Rectangles in document scroll coordinates: mViewportSize spans the whole scrollable area
	 * from the origin, mViewRect is the visible window and mBitmapRect is the area the engine's
	 * private bitmap covers; all start empty until setExtRect or getPDFExtBitmap fills them.
	 */
	public Rect mViewportSize = new Rect(0, 0, 0, 0);
	public Rect mExtRectBitmap = new Rect(0, 0, 0, 0);
	public Rect mBitmapRect = new Rect(0, 0, 0, 0);
	public Rect mViewRect = new Rect(0, 0, 0, 0);

	public boolean mFlagPending = false;
	public int mMoveCount = 0;
	public Point mRecordedPoint = new Point(0,0);	
	public Point mLastPoint = new Point(0,0);

	public long mEventTime = 0;
	public long mLastUpdateTime = 0;

	public int mAlpha = 255;
	
	/**
	 * Edge flags returned by clampRectToBounds, summed from LEFT (1) or RIGHT (6) and TOP (2) or
	 * BOTTOM (4); every possible sum is distinct, e.g. RIGHT plus BOTTOM gives 10.
	 */
	static final int NOT_EDGE = 0;
	static final int LEFT_EDGE = 1;
	static final int TOP_EDGE = 2;
	static final int LEFT_TOP_EDGE = NOT_EDGE + LEFT_EDGE + TOP_EDGE;  // 3
	static final int BOTTOM_EDGE = 4;
	static final int LEFT_BOTTOM_EDGE = LEFT_EDGE + BOTTOM_EDGE;      // 5
	static final int RIGHT_EDGE = 6;
	static final int RIGHT_TOP_EDGE = TOP_EDGE + RIGHT_EDGE;          // 8
	static final int RIGHT_BOTTOM_EDGE = 10;

	/**
	 * Distance scaled to screen density, used as the step size for d-pad scrolling in onBTKey.
	 */
	public int mEdgeThreshold = 0;
	
	/**
	 * Cleared when a pinch begins and set again on touch down and on touch up.
	 */
	public boolean mTouchActive = true;
	
	/**
	 * Set by a double tap or a long press; while set, onTouchDrag forwards no move actions.
	 * Cleared on touch up and on surface change.
	 */
	public boolean mDoubleTapped = false;

	/**
	 * Page number recorded when a drag ends in onTouchUp; onDraw dismisses the popup once the
	 * current page differs. Zero means no drag has ended yet, and onDraw skips the check in that
	 * case.
	 */
	public int mLastPage = 0;
	
	/**
	 * The fragment must be a PdfEditorFragment, because it is cast to one below; any other type
	 * makes construction throw ClassCastException.
	 */
	public PdfViewGesture(DocumentFragment fragment, PhSurfaceView view)
	{
		super(view);
		mDocumentFragment = fragment;
		mAdvGestureDetector.setIsLongpressEnabled(true);

		CMLog.d(logTag, "EvEditGestureProc(EvGestureCallback listener, View view)");
	    
		mCaretTask = new CaretTask(fragment);
		mCaretTask.setCursorListener(mEvObjectProc);
		
		mPdfFragment = (PdfEditorFragment) fragment;
		mActivity = mDocumentFragment.getActivity();
		mEvInterface = EvInterface.getInterface();
		
		// mActivity must already be set here, because the threshold reads the screen density from
		// it.
		mEdgeThreshold = computeEdgeThreshold();
		mView = view;
		
		// The fragment builds a key listener that calls back onBTKey; installing it on the surface
		// view routes hardware key presses to this object.
		View.OnKeyListener BTKeyListener = fragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
		mDocumentFragment.getSurfaceView().setOnKeyListener(BTKeyListener);
	}
	
	/**
	 * Pointer-draw mode bypasses the engine and hands raw events to the pointer overlay view.
	 */
	private void onPointerEvent(MotionEvent event) {

		mPointerView.onTouch(event);
	
	}
	
	@Override
	public int GetObjCtrlType() {
		return mEvObjectProc.getObjectType();
	}
	
	@Override
	public int GetObjCtrlEditInfo() {
		return mEvObjectProc.getObjectEditInfo();
	}
	
	/**
	 * If the surface changes mid-drag, a release action (code 2, as onTouchUp sends) is posted at
	 * the last known touch point so the drag the engine started is closed. The gesture state is
	 * then reset before the base class handles the new size.
	 */
	@Override
	public void OnSurfaceChanged(int format, int width, int height, int objectType) {
		if(mGestureEvent == CommonGesture.GestureEvent.DRAG && EvInterface.getInterface() != null && mLastMotionEvent != null )
			onHIDAction(2, (int) mLastMotionEvent.getX(), (int) mLastMotionEvent.getY(), 2, (int) mLastMotionEvent.getEventTime() , Utils.getPressure( mLastMotionEvent, -1));

		mDoubleTapped = false;
		mGestureEvent = CommonGesture.GestureEvent.NONE;
		super.OnSurfaceChanged(format, width, height, objectType);
	}
	
	/**
	 * Moves r inside bounds, changing r in place, and returns the edge flags for the sides it was
	 * pushed from. Nothing moves when r already fits or is wider or taller than bounds. Example:
	 * bounds (0,0,100,100) and r (-10,20,40,70): dx is 10, so r shifts to (0,20,50,70) and
	 * LEFT_EDGE is added; top and bottom already fit, so the result is 1.
	 */
	public final int clampRectToBounds(Rect r, Rect bounds)
	{
		if( bounds.contains(r) )
			return NOT_EDGE;
		if( (bounds.width() < r.width()) || (bounds.height() < r.height()) )
			return NOT_EDGE;

		int nFlag = 0;
		int dx = bounds.left - r.left;
		// The left edge is checked first, and the right edge is tested only when no left shift was
		// needed, so at most one horizontal flag is added; the vertical pass below works the same
		// way.
		if(dx>0)
		{
			r.offset(dx, 0);
			nFlag += LEFT_EDGE;
		}
		else
		{
			dx	 = bounds.right  - r.right;
			if(dx<0)
			{
				r.offset(dx, 0);
				nFlag += RIGHT_EDGE;
			}
		}

		int dy = bounds.top  - r.top;
		if(dy>0)
		{
			r.offset(0, dy);
			nFlag += TOP_EDGE;
		}
		else
		{
			dy	 = bounds.bottom  - r.bottom;
			if(dy<0)
			{
				r.offset(0, dy);
				nFlag += BOTTOM_EDGE;
			}
		}

		return nFlag;
	}

	public final Point getLastPoint()
	{
		return mLastPoint;
	}

	/**
	 * Scales 40 pixels at 240 dpi to the device density; 480 dpi gives 80, and 160 dpi rounds
	 * 26.67 to 27.
	 */
	public final int computeEdgeThreshold()
	{
		return Math.round((float)40 * Utils.getDensityDpi(mActivity) / 240);
	}

	/**
	 * With false, the stored point is shifted by the view rect's origin in place, so each such
	 * call moves it again; with true it is returned unchanged.
	 */
	public final Point getScrollPoint(boolean isOrientionChange)
	{
		if(isOrientionChange)
			return mScrollPoint;
		mScrollPoint.offset(-mViewRect.left, -mViewRect.top);
		return mScrollPoint;
	}

	/**
	 * True only after more than one counted move, when the last sample differs both from the point
	 * recorded at the start and from the given position; eventtime is not consulted.
	 */
	public final boolean isPointChanged(float x, float y, long eventtime)
	{
		return ((mMoveCount > 1) 
				&& ((mLastPoint.x != mRecordedPoint.x) || (mLastPoint.y != mRecordedPoint.y))
				&& ((mLastPoint.x != x) ||  (mLastPoint.y != y)));
	}

	/**
	 * Samples the scroll point into mLastPoint at most once per FLICK_INTERVAL_TIME. An
	 * orientation change forces the sample and also resets mRecordedPoint. Example: last update at
	 * 1000 ms and event at 1080 ms with no orientation change: 80 is not above 100, so nothing is
	 * sampled.
	 */
	public final void updateScrollTime(long time, boolean isOrientionChange)
	{
		mEventTime = time;	
		if( isOrientionChange || (!isOrientionChange && (mEventTime - mLastUpdateTime > FLICK_INTERVAL_TIME))) 
		{
			// A copy is taken so the offset below, which makes the point relative to the view,
			// leaves mScrollPoint unchanged.
			Point p = new Point( getScrollPoint(true));
			p.offset(-mViewRect.left, -mViewRect.top);
			if(isOrientionChange)
				mRecordedPoint.set( p.x, p.y );
			mLastPoint.set(p.x, p.y);
			mLastUpdateTime = mEventTime;
		}
	}

	/**
	 * On press, stores the touch point, converts it to document coordinates through mViewRect and
	 * records it as the starting sample. On release, refreshes the rects from the engine and
	 * clears the stored points. Both cases restart the move counter and the accumulated scroll.
	 */
	public final void handleDragState(MotionEvent event, boolean isDown)
	{
		if(isDown)
		{
			mDownPoint.set((int) event.getX(),	(int) event.getY());
			setScrollPoint(mDownPoint.x+ mViewRect.left, mDownPoint.y +mViewRect.top);
			updateScrollTime(event.getEventTime(), true);
			// The engine's scroll position is kept only when it lies right of the view rect's left
			// edge; otherwise mCurScrollPos keeps its old value.
			if(mViewRect.left < EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX )
			{
				mCurScrollPos.set(EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX, EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY);
			}
		}
		else
		{
			setExtRect(true);
			mDownPoint.set(0, 0);
			mCurScrollPos.set(0, 0);
			setScrollPoint(0, 0);
		}
		mMoveCount = 0;
		mScrollAccum.set(0, 0);
	}

	/**
	 * Clamps mViewRect into mBitmapRect, changing mViewRect itself, then returns a copy moved into
	 * coordinates relative to the bitmap's top-left. Example: a view starting at (300,200) and a
	 * bitmap starting at (100,50) give a rect starting at (200,150).
	 */
	public Rect getDevRectInBitmap()
	{
		clampRectToBounds(mViewRect, mBitmapRect);
		Rect v = new Rect(mViewRect);
		v.offsetTo( mViewRect.left - mBitmapRect.left, mViewRect.top - mBitmapRect.top);
		return v;
	}

	/**
	 * Asks the engine for the extended bitmap at the view rect's top-left. On success, mBitmapRect
	 * is placed at the view origin minus the position the engine returned and sized to the
	 * surface's private bitmap.
	 */
	public boolean getPDFExtBitmap()
	{
		EV.TOUCH_INFO ti = EvInterface.getInterface().EV().getTouchInfo();
		// The view rect is clamped into the viewport first so the engine is queried at a position
		// inside the document.
		clampRectToBounds(mViewRect, mViewportSize);
		ti.nX =mViewRect.left;
		ti.nY =mViewRect.top;

		boolean ret = EvInterface.getInterface().IPDFGetExtBitmap( ti );
		if( ret )
		{			
			mExtRectBitmap.set(ti.nXOffset, ti.nYOffset, ti.nWidth, ti.nHeight);
			mBitmapRect.set(mViewRect.left - ti.nX, mViewRect.top - ti.nY, 
					(mViewRect.left - ti.nX) + mDocumentFragment.getSurfaceView().getPrivateBitmap().getWidth(), (mViewRect.top - ti.nY) + mDocumentFragment.getSurfaceView().getPrivateBitmap().getHeight());
			// The bitmap is fitted to the viewport before the view is fitted to the bitmap, so
			// when both fits succeed the view rect ends inside both.
			clampRectToBounds(mBitmapRect, mViewportSize);
			clampRectToBounds(mViewRect, mBitmapRect);
		}
		return ret;
	}
	
	@Override
	public void getScrollBarRect() {
		
		// Reads the current scroll position and document size from the engine and hands them to
		// the scrollbar to compute its rect.
		EV.SCROLLINFO_EDITOR soInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
		mScrollbar.getScrollBarRect(soInfo.nCurPosX, soInfo.nCurPosY, soInfo.nWidth, soInfo.nHeight);
	}

	public final void setScrollPoint(int x, int y)
	{
		mScrollPoint.set(x, y);
	}

	/**
	 * Handles only key-down events while the surface view itself has focus and is the source view;
	 * anything else returns false, leaving the key unconsumed.
	 */
	@Override
	public boolean onBTKey(View view, int keyCode, KeyEvent keyEvent) {
		
		boolean isKeyDown = (keyEvent.getAction() == KeyEvent.ACTION_DOWN);
		boolean isContainsSurfaceView = mDocumentFragment.getSurfaceView().isFocused() && mDocumentFragment.getSurfaceView().equals(view);
		
		if( !isKeyDown || !isContainsSurfaceView ) {
			return false;
		}
		
		switch (keyCode) {
		// Arrow keys scroll by mEdgeThreshold pixels along the matching axis; the other IScroll
		// arguments are the same for every direction.
		case KeyEvent.KEYCODE_DPAD_RIGHT: 
			EvInterface.getInterface().IScroll( 6, 40, mEdgeThreshold, 0, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT: 
			EvInterface.getInterface().IScroll( 6, 40, -mEdgeThreshold, 0, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN: 
			EvInterface.getInterface().IScroll( 6, 40, 0, mEdgeThreshold, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		    if (keyEvent.getDeviceId() == 0 && keyEvent.isLongPress()) {
			    // long presses from device id 0 are ignored
			    return false;
		    }
			
			// Up leaves the document for the action bar when Ctrl is held, or when the view is
			// already at the top with no caret on page 1; otherwise it scrolls up like the other
			// arrows.
			if( (keyEvent.isCtrlPressed()) ||
					(EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY <= 0 && 
							 (!( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0 || 
									 EvInterface.getInterface().IGetConfig().nCurPage != 1 ))))
			{
				// Focus is cleared from the surface and the current engine operation cancelled
				// before the action bar takes focus.
				mDocumentFragment.getSurfaceView().requestLayout();
				mDocumentFragment.getSurfaceView().clearFocus();
				EvInterface.getInterface().ICancel();
				mPdfFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
			}
			else
				EvInterface.getInterface().IScroll( 6, 40, 0, -mEdgeThreshold, 0);
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * For non-stylus input, the cached pen mode is posted as message 73 and true is returned. For
	 * a stylus, only the engine pen modes listed below go on; any other mode returns false.
	 */
	@Override
	public boolean onBeforeTouchDown( MotionEvent e )
	{
        if(e.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS)
        {
        	EvGestureCallback listener = mSurfaceView.getGestureCallback();
        	listener.onActivityMsgProc( 73, 0, mPenMode, 0, 0, null);
        	return true;
        }
		
        int nEvPenMode = EvInterface.getInterface().IGetPDFPenMode();

		switch( nEvPenMode ) {
		case 0:
		case 1:
		case 9:
		case 11:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
		case 18:
		case 22:
        	break;
            default:
            	return false;
		}
        
		// When the engine's pen mode differs from the cached one, the cache is updated unless the
		// engine reports 0, and message 73 is posted with the cached mode; an unchanged mode
		// returns false.
		if( mPenMode != nEvPenMode ){
			// while panning, a pen mode of none only closes the pen
			if( nEvPenMode == 0 && 
					mSurfaceView.getActionMode()==PhBaseDefine.PhActionMode.PDF_PANNING  ){
				EvGestureCallback listener = mSurfaceView.getGestureCallback();
				listener.onActivityMsgProc( 73, 0, mPenMode, 0, 0, null);
				return true;
			}
			if( nEvPenMode != 0 )
				mPenMode = nEvPenMode;
			
			EvGestureCallback EvPdfMgr = mSurfaceView.getGestureCallback();
			EvPdfMgr.onActivityMsgProc( 73, mPenMode, mPenMode, 0, 0, null);
			return true;
		}
		
		return false;
	}

	/**
	 * In FIND mode a double tap is swallowed. Otherwise action 3 goes to the engine, and the flag
	 * stops the second tap's drag from sending move actions.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		CMLog.d(logTag,"onDoubleTap");
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjCtrlType() = "+mEvObjectProc.getObjectType());
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjInfo () x: "+mEvObjectProc.getObjectInfo().clipEndPoint.x+" y: "+mEvObjectProc.getObjectInfo().clipEndPoint.y);
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjInfo () x: "+mEvObjectProc.getObjectInfo().editEndPoint.x+" y: "+mEvObjectProc.getObjectInfo().editEndPoint.y);
		
		if ( mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
			return true;
		} 
		else {
			onHIDAction( 3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), Utils.getPressure( event, -1));
			mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
			mDoubleTapped = true;
		}

		return false;
	}

	/**
	 * Object type 3 with no pen mode shows the popup menu. In FIND mode this returns right after
	 * the popup and skips the annotation check; outside FIND mode the popup and the print for
	 * annotation type 10 can both happen.
	 */
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event) {
		
		if(mPdfFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND && mEvObjectProc.getObjectType() == 3 && mPdfFragment.getPenMode()==0) {
			getPopupMenuWindow().show();
			return true;
		}
		
		if(mEvObjectProc.getObjectType() == 3 && mPdfFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mPdfFragment.getPenMode()==0)
			getPopupMenuWindow().show();
		
		if(mPdfFragment.getAnnotType() == 10) 
			mPdfFragment.printAnnot(true);
		
		return true;
	}

	/**
	 * Closes a showing popup once the page has changed since the last drag ended, then lets the
	 * object processor draw. Under the company setting checked here, the base drawing runs only in
	 * continuous page view.
	 */
	@Override
	public void onDraw(Canvas c, PhSurfaceView view)
	{
		if( super.getPopupMenuWindow().isShowing() && mLastPage > 0 && mLastPage != EvInterface.getInterface().IGetConfig().nCurPage )
		{
			super.getPopupMenuWindow().dismiss();
		}

		mEvObjectProc.drawObjectProc(c, view);

		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			if( mEvInterface.IIsContinuePageView_Editor() != 0 )
				super.onDraw(c, view);
		} else {
			super.onDraw(c, view);
		}
	}
	
	@Override
	public void onFinalize() 
	{
		// The caret task is finalized and dropped before the base class finalizes, so any later
		// use of mCaretTask would hit null.
		mCaretTask.onFinalize();
		mCaretTask = null;
		super.onFinalize();
	}

	/**
	 * Under the company setting checked first, a fling may turn pages in page mode 2 and is
	 * otherwise consumed; under any other setting, only the drawing action modes consume it.
	 */
	@Override
	public boolean onFling ( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		CMLog.d(logTag,"[onFling] MotionEvent e1 : " + e1);
		CMLog.d(logTag,"[onFling] MotionEvent e2 : " + e2);

		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			CMLog.d(logTag, "[onFling] velocityX : " + velocityX + ", velocityY : " + velocityY );
			float nDistanceX = e2.getX() - e1.getX();
			float nDistanceY = e2.getY() - e1.getY();
			CMLog.d(logTag, "[onFling] nDistanceX : " + nDistanceX + ", nDistanceY : " +  nDistanceY);
			// Min Distance pixel for slide action. ( touch Move Distace X,Y )
			int nSlop = mAdvGestureDetector.getScaledTouchSlop();
			boolean bIsScrollMode = mEvInterface.IIsContinuePageView_Editor() != 0 ? true : false;
			// The inner test repeats the outer setting check, so in this branch the slop doubles
			// only when no slide show is running and continuous page view is on.
			double nScaleSlop = nSlop;

			if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER || !mEvInterface.IIsSlideShowing() )
			{
				if( bIsScrollMode )
				{
					nScaleSlop = nSlop*2;
				}
				else
				{
					nScaleSlop = nSlop;
				}
			}

			// A fling shorter than the slop on both axes is consumed without action; e.g. with
			// slop 16 in continuous view the limit is 32, so a move of 20 by 25 pixels stops here.
			if( nScaleSlop > Math.abs(Math.floor(nDistanceX)) && nScaleSlop > Math.abs(Math.floor(nDistanceY)) ) { return true; }

			// The required speed is four times the system minimum fling velocity. If both axes
			// fall short the fling is dropped; otherwise at most one weaker axis is zeroed, with X
			// tested before Y.
			int nMinFlingVelocity = mAdvGestureDetector.getMinFlingVelocity()*4; // Min value pixel for slide action. ( Velocity X,Y )

			float nAbsVelocityX = 0;
			float nAbsVelocityY = 0;

			if(velocityX < 0) nAbsVelocityX = velocityX * -1;
			else nAbsVelocityX = velocityX;

			if(velocityY < 0) nAbsVelocityY = velocityY * -1;
			else nAbsVelocityY = velocityY;

			if( (nMinFlingVelocity) > nAbsVelocityX && (nMinFlingVelocity) > nAbsVelocityY ) { return true; }
			else if( nMinFlingVelocity > nAbsVelocityX ) velocityX = 0;
			else if( nMinFlingVelocity > nAbsVelocityY ) velocityY = 0;

			// The remaining velocities are negated, so below a positive value means the finger
			// moved toward smaller coordinates.
			if( velocityX != 0 )
			{
				velocityX *= -1;
				if( nDistanceX > CommonGesture.FLING.OVER_DISTANCE.GET() )
					CommonGesture.FLING.OVER_VELOCITY.GET();
				else
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
			}

			if( velocityY != 0 )
			{
				velocityY *= -1;
				if( nDistanceY > CommonGesture.FLING.OVER_DISTANCE.GET() )
					CommonGesture.FLING.OVER_VELOCITY.GET();
				else
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
			}

			if( mPdfFragment.getPageMode() == 2 && EvInterface.getInterface() != null )
			{
				// A horizontal page turn needs vertical travel under OVER_DISTANCE and a
				// vertical-to-horizontal ratio under 2. A purely vertical fling has an X distance
				// of 0, so the float ratio is infinite and the test fails.
				if( Math.abs(nDistanceY) < CommonGesture.FLING.OVER_DISTANCE.GET() && Math.abs(nDistanceY/nDistanceX) < 2 )
				{
					// After negation, a rightward fling reaches IMovePage(1) only above the first
					// page and only when the page's right edge reaches far enough; a leftward
					// fling reaches IMovePage(3) only below the last page.
					if( velocityX < -CommonGesture.FLING.OVER_DISTANCE.GET() && mEvInterface.IGetConfig().nCurPage > 1
							&& mEvInterface.IGetScreenPos().nX + mEvInterface.IGetScreenPos().nWidth >= mSurfaceView.getWidth() - nDistanceX )
					{
						mEvInterface.IMovePage(1, 0 );
						return true;
					}
					else if( velocityX > CommonGesture.FLING.OVER_DISTANCE.GET() && mEvInterface.IGetConfig().nCurPage < mEvInterface.IGetConfig().nTotalPages
							&& mEvInterface.IGetScreenPos().nX + mEvInterface.IGetScreenPos().nWidth <= mSurfaceView.getWidth() - nDistanceX )
					{
						mEvInterface.IMovePage(3, 0 );
						return true;
					}
				}

				// The vertical case mirrors this with the axes swapped: a downward fling goes to
				// IMovePage(1) and an upward one to IMovePage(3), each guarded by the page's top
				// or bottom position.
				if( Math.abs(nDistanceX) < CommonGesture.FLING.OVER_DISTANCE.GET() && Math.abs(nDistanceX/nDistanceY) < 2 )
				{
					if( velocityY < -CommonGesture.FLING.OVER_DISTANCE.GET() && mEvInterface.IGetConfig().nCurPage > 1
							&& mEvInterface.IGetScreenPos().nY >= -nDistanceY )
					{
						mEvInterface.IMovePage(1, 0 );
						return true;
					}
					else if( velocityY > CommonGesture.FLING.OVER_DISTANCE.GET() && mEvInterface.IGetConfig().nCurPage < mEvInterface.IGetConfig().nTotalPages
							&& mEvInterface.IGetScreenPos().nY + mEvInterface.IGetScreenPos().nHeight <= mSurfaceView.getHeight() - nDistanceY )
					{
						mEvInterface.IMovePage(3, 0 );
						return true;
					}
				}
			}

			// Any fling that reaches this point is consumed even when no page moved.
			return true;
		}
		else
		{
			// The two pen modes and pointer drawing consume the fling; every other action mode
			// returns false.
			switch( mPdfFragment.getActionMode() )
			{
				case PEN_DRAW:
				case PEN_EREASE:
				case POINTER_DRAW:
					return true;

				default:
					break;
			}

			return false;
		}
	}


	/**
	 * Adds keyboard state to every HID action: Ctrl sets 17 and Shift sets 0x10 (16). Since 17
	 * already holds the 16 bit, Ctrl alone and Ctrl with Shift both give 17, and Shift alone gives
	 * 16.
	 */
	@Override
	public void onHIDAction(int action, int cx, int cy, int tapcount, int time, int pressure)
	{
		boolean isCtrl = false;
		int modifier = 0;
		if( KeyboardHandler.isCtrlPressed())
			isCtrl = true;
		if(isCtrl)
			modifier |= 17;

		boolean isShift = false;
		if( KeyboardHandler.isShiftPressed())
			isShift = true;
		if(isShift)
			modifier |= 0x10;
		
		EvInterface.getInterface().IHIDAction(action, cx, cy, modifier, time, pressure);
	}

	/**
	 * Only key-down events are handled; the checks run in order, and the first match consumes the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Ctrl shortcuts without Shift are passed to the fragment as message 48 with the
			// event; Ctrl+Up moves focus to the action bar.
			if (event.isCtrlPressed() && !event.isShiftPressed()) 
		    {
		        switch (keyCode) 
		        {
		        case KeyEvent.KEYCODE_A:
		        case KeyEvent.KEYCODE_C:
		        case KeyEvent.KEYCODE_F:
		        case KeyEvent.KEYCODE_P:
		        case KeyEvent.KEYCODE_S:
		        	mDocumentFragment.onActivityMsgProc( 48, 0, 0, 0, 0, event);
		        	return true;
		        case KeyEvent.KEYCODE_DPAD_UP:
					mPdfFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
					return true;
		        }
			}
		    
		    if ( !event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed() )
		    {
		    	// Shift+F10 opens the popup menu only while an object is selected (type not 0).
		    	if( keyCode == KeyEvent.KEYCODE_F10 && mEvObjectProc.getObjectType() != 0 &&  null != getPopupMenuWindow() ) {
					getPopupMenuWindow().show();
		    		return true;
		    	}
		    }
		    
		    // Either Alt key moves focus to the action bar, while F1 and F12 are forwarded as
		    // message 48 like the Ctrl shortcuts.
		    if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
		    	mPdfFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
		    	return true;
		    }else if(keyCode == KeyEvent.KEYCODE_F1 || keyCode == KeyEvent.KEYCODE_F12) {
		        mDocumentFragment.onActivityMsgProc( 48, 0, 0, 0, 0, event);
		    	return true;
		    }
		    
		    // These two raw key codes trigger a paste through the fragment.
		    if( keyCode == 221 || keyCode == 231) { 
		    	mPdfFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_PASTE, 0, 0, 0, 0);
		    	return true;
		    }
		}
		return false;
	}

	/**
	 * Key releases are never consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int action = event.getAction();
		return false;
	}

	/**
	 * Replays a press, a release, action 3, then a second press and release at the held point,
	 * using the codes the touch handlers send for press (0) and release (2). The extended bitmap
	 * is switched off first, and the gesture ends in the same state as a double tap, so the
	 * following drag sends no moves.
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		CMLog.d(logTag,"onDoubleTap");
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjCtrlType() = "+mEvObjectProc.getObjectType());
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjInfo () x: "+mEvObjectProc.getObjectInfo().clipEndPoint.x+" y: "+mEvObjectProc.getObjectInfo().clipEndPoint.y);
		CMLog.d("EvEditGestureProc"," mEvObjectProc.GetObjInfo () x: "+mEvObjectProc.getObjectInfo().editEndPoint.x+" y: "+mEvObjectProc.getObjectInfo().editEndPoint.y);

		EvInterface.getInterface().setUseExtBitmap(false);
		onHIDAction(0, (int) event.getX(), nY, 1, (int) event.getEventTime(), Utils.getPressure(event, -1));//down

		onHIDAction(2, nX, nY, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));

        onHIDAction( 3, nX, nY, 0, (int)event.getEventTime(), Utils.getPressure(event,-1));

		onHIDAction(0, nX, nY, 1, (int) event.getEventTime(), Utils.getPressure(event, -1));//down

		onHIDAction(2, nX, nY, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));

		mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
		mDoubleTapped = true;
	}

	/**
	 * Active only after onScaleBegin entered CHANGE_SCALE, or in PEN_SCALE. Spans of 15 pixels or
	 * less are ignored.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		if(mGestureEvent != CommonGesture.GestureEvent.CHANGE_SCALE && mGestureEvent != CommonGesture.GestureEvent.PEN_SCALE ) {
			return false;
		}
		
		float fLastSpan = detector.getCurrentSpan();
		if (fLastSpan > 15) {
			PointF pFocusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
			EvInterface.getInterface().setUseExtBitmap(false);
			
            // Zoom is proportional to span growth since the pinch began, not since the last event.
            // Example: zoom 100 at a begin span of 200 and a current span of 300 gives 150, which
            // is then clamped to the configured range; the engine is called only when the level
            // differs from the current ratio.
            float nScale = mScaleTouchBeginScale * (fLastSpan / mScaleTouchBeginSpace);

			int nZoomLevel = minMax((int)nScale, mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom);
			if (mConfigInfo.nZoomRatio != nZoomLevel) {
				EvInterface.getInterface().ISetZoom(0, nZoomLevel, 0, 0, 0, 0, 1, 0, 1, (int) pFocusPoint.x, (int) pFocusPoint.y);
			}

			CMLog.d(logTag,"onScale nScale = "+ nZoomLevel);
			mScaleTouchPreSpace = fLastSpan;	
			mGyroTiltCurrentValue = 0;
		}
		return true;
	}

	/**
	 * DOWN and NONE are promoted to DRAG so they enter the block below, which records the starting
	 * focus, span and zoom and enters CHANGE_SCALE. A pinch already in progress, or any other
	 * state, returns false, so the platform detector ignores this gesture.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		switch (mGestureEvent)
		{
			case DOWN:
			case NONE:
				mGestureEvent = CommonGesture.GestureEvent.DRAG;
				break;
			case CHANGE_SCALE:
			case DRAG:
				break;
		}
		
		if(mGestureEvent == CommonGesture.GestureEvent.DRAG)
		{
			mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
			mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
			
			mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
			mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;
			mScaleDownTime = detector.getEventTime();
			mScaleDownSpanX = detector.getCurrentSpan();
			// mTouchActive false marks the pinch; onTouchDown and onTouchUp set it back.
			mTouchActive = false;
			EvInterface.getInterface().setUseExtBitmap(false);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Resets the span baselines to 1 so the divisor in onScale is never zero, and makes the
	 * current zoom the next baseline. If a pinch was active, the zoom is committed once more with
	 * mode argument 2 instead of the 1 used while pinching.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
		mScaleTouchBeginSpace = 1.0f;
	
		mScaleTouchPreSpace = 1.0f;
		mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
		mGyroTiltCurrentValue = 0;
		
		if(mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE) {
			mGestureEvent = CommonGesture.GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom( 0, mConfigInfo.nZoomRatio, 0, 0, 
					0, 0, 2, 0, 0, 0, 0 );
		}
		
		// Ending in CHANGE_SCALE_END means later drag events of this touch send no HID actions,
		// and onTouchUp sends no release, until the next touch down sets DRAG again.
		mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
	}

	/**
	 * In FIND mode with object type 3 and no pen, a pending hyperlink flag is cleared instead of
	 * showing the popup, so it suppresses exactly one popup. Any other tap is forwarded to the
	 * fragment as message 7 with its coordinates.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		if(EvInterface.getInterface()==null)
			return false;

		if(mPdfFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND && mEvObjectProc.getObjectType() == 3 && mPdfFragment.getPenMode()==0) {
			if(mPdfFragment.getIsHyperLink()) {
				mPdfFragment.setIsHyperLink(false);
				return true;
			}
			getPopupMenuWindow().show();
			return true;
		}

		mDocumentFragment.onActivityMsgProc(7, (int) event.getX(), (int) event.getY(), 0, 0, null);

		return true;
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		super.onTouchDown(event);
				
		float x = event.getX();
		float y = event.getY();
				
		CMLog.d(logTag, "onTouchDown");
		if(mPdfFragment.getPenMode() != 0 && mPdfFragment.getPenMode() != 9 && mPdfFragment.getPenMode() != 1) {
			EvInterface.getInterface().ISetPenColor(0xFFFF0000);	//apply line color for red
		}
		
		// Pointer drawing sends the event to the pointer overlay and leaves the gesture state
		// alone.
		if( mPdfFragment.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW) {
			onPointerEvent(event);
			return true;
		}

		// Setting DRAG here lets onTouchDrag send move actions and onTouchUp send the release; the
		// event is kept for OnSurfaceChanged.
		mGestureEvent = CommonGesture.GestureEvent.DRAG;
		mLastMotionEvent = event;
				
		mTouchActive = true;
		
		return true;
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e, MotionEvent ev, float distanceX, float distanceY)
	{
		if( mPdfFragment.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW) {
			onPointerEvent(ev);
			return true;
		}

		int nX = (int) ev.getX();
		int nY = (int) ev.getY();
		
		boolean isIncldes = mBitmapRect.contains(mViewRect);
	
		CMLog.d(logTag, "onSingleTouchDrag mTouchState =" + mGestureEvent);
		// A late drag first becomes a normal drag and, unless the point hits object control type
		// 1, sends a press action; later moves then go out as action 1 below.
		if( mGestureEvent == CommonGesture.GestureEvent.LATE_DRAG )
		{
			mGestureEvent = CommonGesture.GestureEvent.DRAG;
			
			int objCtrlType = mEvObjectProc.checkObjectPoint(nX, nY, true);
			if(objCtrlType != 1 ) {
				mEvObjectProc.checkObjectPoint(nX, nY, true);
				
				onHIDAction( 0, nX, nY, 0, (int) ev.getEventTime(), Utils.getPressure(ev, -1));
			}																																		
		}
		else if( mGestureEvent == CommonGesture.GestureEvent.DRAG && !mDoubleTapped) {
				// Moves are forwarded only in DRAG state and not after a double tap or long press;
				// the extended bitmap is switched off while dragging.
				EvInterface.getInterface().setUseExtBitmap(false);
				onHIDAction( 1, nX, nY, 1, (int) ev.getEventTime(), Utils.getPressure(ev, -1));
		}
	
		mLastMotionEvent = ev;
	
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		
		CMLog.d(logTag, "onTouchUp");
		
		if( mPdfFragment.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW) {
			onPointerEvent(event);
			return true;
		}
		
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		
		// Only an ongoing drag gets the hit test and the release action; the page is noted for the
		// popup check in onDraw.
		if( mGestureEvent == CommonGesture.GestureEvent.DRAG )
		{
			mEvObjectProc.checkObjectPoint(nX, nY, false);
			mLastPage = EvInterface.getInterface().IGetConfig().nCurPage;
			onHIDAction(2, nX, nY, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));
		}
		
		// Object type 3 outside FIND mode with no pen shows the popup after release.
		if(mEvObjectProc.getObjectType() == 3 && mPdfFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mPdfFragment.getPenMode()==0)
			getPopupMenuWindow().show();

		// Resets state for the next gesture however this one ended.
		mDoubleTapped = false;
		mGestureEvent = CommonGesture.GestureEvent.NONE;
		mTouchActive = true;
		
		// When text is marked and the clipboard callback is enabled, the selection is passed to
		// the SDK's copy-paste interface after every touch up.
		if (EditAPI.getInstance().getMarkingText() != null && !EditAPI.getInstance().getMarkingText().equals("")) {
			if(B2BConfig.USE_ClipboardCallBack())
			InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(EditAPI.getInstance().getMarkingText());
		}
		
		return true;
	}
	
	/**
	 * Reloads the viewport and view rect from the engine's scroll info; a true flag also empties
	 * the bitmap rects until getPDFExtBitmap fills them again. Example: scroll position (300,500)
	 * and a 1080 by 1920 surface give a view rect of (300,500,1380,2420).
	 */
	public void setExtRect(boolean isOrientionChange)
	{
		if(isOrientionChange)
		{
			mExtRectBitmap.set(0, 0, 0, 0);
			mBitmapRect.set(0, 0, 0, 0);
		}
		mViewportSize.set(0, 0,
				EvInterface.getInterface().EV().getScrollInfoEditor().nWidth,
				EvInterface.getInterface().EV().getScrollInfoEditor().nHeight);
		
		mViewRect.set(EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX,	EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY,
				EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX + mDocumentFragment.getSurfaceView().getWidth(),
				EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY + mDocumentFragment.getSurfaceView().getHeight());
	}
}
