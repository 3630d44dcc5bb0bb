package com.privenex.office.docview.gesture;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.DocumentScrollbar;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Gesture processor of a document surface. It receives taps, drags, flings, long presses and
 * pinches from EvAdvanceGestureDetector and hands them to the engine as HID actions, zoom and
 * flick calls; the object processor draws and hit-tests the selection, and the inline menu is
 * shown over it.
 */
public class EvBaseGestureProc implements DocumentGesture, EvAdvanceGestureDetector.OnEvGestureListener {

    private static final String LOG_CAT = "EvBaseGestureProc";

    protected PhSurfaceView mSurfaceView;
    protected EvAdvanceGestureDetector mAdvGestureDetector;
    protected BaseObjectProc mEvObjectProc = null;
    private MainInlineMenu mPopupMenu = null;

    protected DocumentScrollbar mScrollbar;
    protected PointerDrawView mPointerView;

    protected CommonGesture.GestureEvent mGestureEvent = CommonGesture.GestureEvent.NONE;
    protected EV.CONFIG_INFO mConfigInfo = null;
    protected int mPenMode = 0;

    protected boolean mbScaleTouchEnable = true;
    protected int mScaleTouchBeginScale = 0;
    protected float mScaleTouchBeginSpace = 1.0f;
    protected float mScaleTouchPreSpace = 1.0f;
    protected PointF mScaleTouchPreCenter = new PointF();
    protected float mGyroTiltCurrentValue = 0;
    protected long mScaleDownTime = 0;
    protected float mScaleDownSpanX = 0;

    /** Set when a drag step is long enough to count as a fast move; a fling then scrolls. */
    protected boolean mIsFastMove = false;
    protected PointF mLastMotionPoint = new PointF();

    public EvBaseGestureProc(PhSurfaceView view) {
        mSurfaceView = view;
        mAdvGestureDetector = new EvAdvanceGestureDetector(view.getContext(), view, this);
        view.setOnTouchListener(mAdvGestureDetector);
        if (B2BConfig.USE_PALM_REJECTION())
            view.setOnHoverListener(mAdvGestureDetector);

        mScrollbar = new DocumentScrollbar(view);

        // The laser pointer of a PDF is drawn on a layer over the surface; it lets touches pass
        // through.
        mPointerView = new PointerDrawView(view.getContext());
        ViewParent parent = view.getParent();
        boolean isPdf = view.getDocInfo() != null && view.getDocInfo().getDocType() == 5;
        if (isPdf && (parent instanceof FrameLayout || parent instanceof RelativeLayout)) {
            ((ViewGroup) parent).addView(mPointerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // ------------------------------------------------------------------------------------
    // Extensions
    // ------------------------------------------------------------------------------------

    @Override
    public void setExtention(MainInlineMenu inlineMenu) {
        mPopupMenu = inlineMenu;
    }

    @Override
    public void setExtension(BaseObjectProc objectProc) {
        mEvObjectProc = objectProc;
        if (objectProc != null && mSurfaceView.getDocInfo() != null)
            objectProc.setDocType(mSurfaceView.getDocInfo().getDocType());
    }

    @Override
    public void updateConfigInfo() {
        mConfigInfo = EvInterface.getInterface().IGetConfig();
    }

    public MainInlineMenu getPopupMenuWindow() {
        return mPopupMenu;
    }

    public BaseObjectProc getObjectProc() {
        return mEvObjectProc;
    }

    public EvAdvanceGestureDetector getAdvanceGestureDetector() {
        return mAdvGestureDetector;
    }

    public PointF getLastMotionPoint() {
        return mLastMotionPoint;
    }

    public boolean isNoneGestureEvent() {
        return mGestureEvent == CommonGesture.GestureEvent.NONE;
    }

    protected EvGestureCallback getGestureCallback() {
        return mSurfaceView.getGestureCallback();
    }

    /**
     * Sends a message to the screen; 0 when no screen is listening.
     */
    protected int sendMessage(int msgId, int param1, int param2, Object object) {
        EvGestureCallback callback = getGestureCallback();
        if (callback == null)
            return 0;
        return callback.onActivityMsgProc(msgId, param1, param2, 0, 0, object);
    }

    @Deprecated
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode actionMode) {
        mSurfaceView.setActionMode(actionMode);
    }

    // ------------------------------------------------------------------------------------
    // Object state
    // ------------------------------------------------------------------------------------

    public int GetObjCtrlType() {
        return (mEvObjectProc != null) ? mEvObjectProc.getObjectType() : 0;
    }

    public int GetObjCtrlEditInfo() {
        return (mEvObjectProc != null) ? mEvObjectProc.getObjectEditInfo() : 0;
    }

    public Point GetObjCtrlSize() {
        return (mEvObjectProc != null) ? mEvObjectProc.getObjectSize() : null;
    }

    /**
     * The handle of the object that is being touched; 0 for none.
     */
    public int GetObjCtrlSelIndex() {
        return (mEvObjectProc != null) ? mEvObjectProc.getObjectInfo().mSelectedImage : 0;
    }

    public PhObjectDefine.OBJECT_INFO GetObjectInfo() {
        return mEvObjectProc.getObjectInfo();
    }

    public PhObjectDefine.OBJECT_RECT_INFO GetRectInfo() {
        return mEvObjectProc.getRectInfo();
    }

    public PhObjectDefine.OBJECT_MULTI_INFO GetMultiInfo() {
        return mEvObjectProc.getMultiInfo();
    }

    /**
     * The engine reports the selected object; the selection is drawn anew.
     */
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {
        if (mEvObjectProc == null)
            return;
        mEvObjectProc.setObjectInfo(pointArray);
        mSurfaceView.drawAllContents();
    }

    /**
     * The cell ranges of a table being resized: count ranges, four ints each, with the range
     * rectangles in rangeRects and the rectangles of their handles in cursorRects. Count 0 clears
     * them.
     */
    public void OnSheetDataRangeInputRect(int count, int[] rangeRects, int[] cursorRects) {
        if (mEvObjectProc == null)
            return;
        mEvObjectProc.setSheetRangeCount(count);
        mEvObjectProc.setSheetRangeRect(rangeRects);
        mEvObjectProc.setSheetCursorRangeRect(cursorRects);
        mSurfaceView.drawAllContents();
    }

    /**
     * The ranges a formula being typed refers to, given as OnSheetDataRangeInputRect gets them.
     */
    public void OnSheetFormulaRangeRect(int count, int[] rangeRects, int[] cursorRects) {
        OnSheetDataRangeInputRect(count, rangeRects, cursorRects);
    }

    /**
     * Where the error mark of the active cell's formula is drawn; type 0 and a null rectangle
     * remove it.
     */
    public void setFormulaErrInfoRect(int errorType, int[] rect) {
        if (mEvObjectProc == null)
            return;
        mEvObjectProc.setSheetFormulaErrInfoType(errorType);
        mEvObjectProc.setSheetFormulaErrInfoRect(rect);
    }

    // ------------------------------------------------------------------------------------
    // Surface
    // ------------------------------------------------------------------------------------

    /**
     * The surface changed from oldWidth x oldHeight to newWidth x newHeight. The screen is told
     * before (12) and after (5) the engine gets the new size.
     */
    public void OnSurfaceChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        sendMessage(12, 0, 0, null);

        int orientation = (mSurfaceView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
        doEngineProcessOnSurfaceChanged(orientation, newWidth, newHeight);

        sendMessage(5, newWidth, newHeight, null);
    }

    /**
     * Gives the engine the new screen size; orientation 1 is landscape.
     */
    public void doEngineProcessOnSurfaceChanged(int orientation, int width, int height) {
        if (width < 1 || height < 1)
            return;
        EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
    }

    /**
     * Places the scroll bars from the engine's scroll position.
     */
    public void getScrollBarRect() {
        EV.SCROLLINFO_EDITOR info = EvInterface.getInterface().IGetScrollInfo_Editor();
        mScrollbar.getScrollBarRect(info.nCurPosX, info.nCurPosY, info.nWidth, info.nHeight);
    }

    public void onDraw(Canvas canvas, PhSurfaceView view) {
        getScrollBarRect();
        mScrollbar.onDraw(canvas);
    }

    public void onFinalize() {
        if (mAdvGestureDetector != null) {
            mAdvGestureDetector.onFinalize();
            mAdvGestureDetector = null;
        }
        mSurfaceView.setOnTouchListener(null);
        mSurfaceView.setOnHoverListener(null);
        if (mPointerView != null && mPointerView.getParent() instanceof ViewGroup)
            ((ViewGroup) mPointerView.getParent()).removeView(mPointerView);
        mPointerView = null;
        mEvObjectProc = null;
        mPopupMenu = null;
    }

    public void onShowIme(boolean show) {
        if (show) {
            EvUtil.showIme(mSurfaceView);
            sendMessage(9, 0, 0, null);
        } else {
            EvUtil.hideIme(mSurfaceView.getContext(), mSurfaceView.getWindowToken());
        }
    }

    /**
     * Mouse wheel and other pointer events go to the screen (71).
     */
    public void onGenericMotionEvent(MotionEvent event) {
        sendMessage(71, 0, 0, event);
    }

    // ------------------------------------------------------------------------------------
    // Keys
    // ------------------------------------------------------------------------------------

    /**
     * In view mode the arrows scroll by a step of 40 px at 240 dpi, and page up/down turn the
     * page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        int step = Math.round(40.0f * Utils.getDensityDpi(mSurfaceView.getContext()) / 240.0f);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                EvInterface.getInterface().IScroll(6, 40, -step, 0, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                EvInterface.getInterface().IScroll(6, 40, step, 0, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                EvInterface.getInterface().IScroll(6, 40, 0, -step, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                EvInterface.getInterface().IScroll(6, 40, 0, step, 0);
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
                EvInterface.getInterface().IMovePage(1, 0);
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                EvInterface.getInterface().IMovePage(3, 0);
                return true;
            default:
                return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // ------------------------------------------------------------------------------------
    // Touch
    // ------------------------------------------------------------------------------------

    /**
     * action 0 down, 1 move, 2 up, 3 double tap.
     */
    public void onHIDAction(int action, int x, int y, int modifier, int time, int pressure) {
        EvInterface.getInterface().IHIDAction(action, x, y, modifier, time, pressure);
    }

    public static int minMax(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    protected boolean isScaling() {
        return mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE
                || mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE_DOWN
                || mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE_END;
    }

    /**
     * Shows the inline menu where the object processor takes the touch for one (on the selection,
     * or on a slide with nothing selected).
     */
    protected void showPopupMenu(int x, int y) {
        if (mPopupMenu == null || mEvObjectProc == null)
            return;
        if (mEvObjectProc.checkPopupShow(x, y) && mPopupMenu.isShowEnabled())
            mPopupMenu.show();
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        mLastMotionPoint.set(e.getX(), e.getY());
        mIsFastMove = false;
        mGestureEvent = CommonGesture.GestureEvent.DOWN;

        if (mPopupMenu != null && mPopupMenu.isShowing())
            mPopupMenu.dismissAll();
        if (mEvObjectProc != null)
            mEvObjectProc.checkObjectPoint(x, y, true);

        onHIDAction(0, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
        sendMessage(3, x, y, null);
        return true;
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isScaling() || mGestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
            return true;

        int slop = mAdvGestureDetector.getScaledTouchSlop() * 2;
        if (Math.abs(distanceX) > slop || Math.abs(distanceY) > slop)
            mIsFastMove = true;

        mGestureEvent = CommonGesture.GestureEvent.DRAG;
        mLastMotionPoint.set(e2.getX(), e2.getY());
        onHIDAction(1, (int) e2.getX(), (int) e2.getY(), 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        mLastMotionPoint.set(e.getX(), e.getY());

        onHIDAction(2, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));

        // after a drag or a long press, while the down point is kept (a selected shape or picture
        // shows the menu only for a touch lifted where it went down)
        if (mGestureEvent == CommonGesture.GestureEvent.DRAG || mAdvGestureDetector.mTouchState == EvAdvanceGestureDetector.STATUS_LONGPRESS)
            showPopupMenu(x, y);
        if (mEvObjectProc != null)
            mEvObjectProc.checkObjectPoint(x, y, false);
        mGestureEvent = CommonGesture.GestureEvent.NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        showPopupMenu((int) e.getX(), (int) e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onHIDAction(3, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
        mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
        return true;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        showPopupMenu((int) e.getX(), (int) e.getY());
        return true;
    }

    /**
     * A long press selects the word under the finger, as a double tap does, and is reported to
     * the screen (4).
     */
    @Override
    public void onLongPress(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        onHIDAction(3, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
        mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
        sendMessage(4, x, y, null);
    }

    /**
     * A selected object that is being dragged takes the fling; otherwise the document keeps
     * scrolling in the fling's direction.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isScaling())
            return true;
        if (!mIsFastMove && mEvObjectProc != null && mEvObjectProc.FlingObjCtrl())
            return true;
        EvInterface.getInterface().IFlick((int) -velocityX, (int) -velocityY);
        return true;
    }

    @Override
    public boolean onMultiTouchDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMultiTouchUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onBeforeTouchDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onAfterTouchUp(MotionEvent e) {
        return false;
    }

    /**
     * A cancelled touch is ended in the engine where it was last seen.
     */
    @Override
    public boolean onCancel(MotionEvent e) {
        if (mGestureEvent != CommonGesture.GestureEvent.NONE)
            onHIDAction(2, (int) mLastMotionPoint.x, (int) mLastMotionPoint.y, 0, (int) e.getEventTime(), 0);
        mGestureEvent = CommonGesture.GestureEvent.NONE;
        return true;
    }

    // ------------------------------------------------------------------------------------
    // Pinch zoom
    // ------------------------------------------------------------------------------------

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!mbScaleTouchEnable)
            return false;
        if (mGestureEvent != CommonGesture.GestureEvent.DOWN && mGestureEvent != CommonGesture.GestureEvent.DRAG
                && mGestureEvent != CommonGesture.GestureEvent.NONE)
            return false;

        updateConfigInfo();
        mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
        mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
        mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
        mScaleDownTime = detector.getEventTime();
        mScaleDownSpanX = detector.getCurrentSpan();
        mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;
        return true;
    }

    /**
     * The zoom follows the finger span: a start at zoom 100 with span 200 gives 150 at span 300,
     * kept within the document's zoom range. Spans of 10 px or less are ignored.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mGestureEvent != CommonGesture.GestureEvent.CHANGE_SCALE)
            return false;

        float span = detector.getCurrentSpan();
        if (span > 10.0f) {
            int zoom = minMax((int) (mScaleTouchBeginScale * (span / mScaleTouchBeginSpace)), mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom);
            if (mConfigInfo.nZoomRatio != zoom) {
                EvInterface.getInterface().ISetZoom(0, zoom, 0, 0, 0, 0, 1, 0, 1, (int) detector.getFocusX(), (int) detector.getFocusY());
                mConfigInfo.nZoomRatio = zoom;
            }
            CMLog.d(LOG_CAT, "onScale zoom = " + zoom);
            mScaleTouchPreSpace = span;
            mGyroTiltCurrentValue = 0;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaleTouchBeginSpace = mScaleTouchPreSpace = 1.0f;
        mGyroTiltCurrentValue = 0;
        if (mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE) {
            mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
            EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
        }
        mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
    }
}
