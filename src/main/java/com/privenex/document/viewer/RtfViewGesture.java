/*
 * Turns touch, scale and hardware-key input on the RTF viewer's surface into engine calls and
 * fragment messages. Most handlers first check the fragment's action mode and the selected object
 * type from mEvObjectProc. They then either act themselves (popup menu, hyperlink, zoom, pen draw
 * mode) or pass the event to the base gesture class. The scale handlers share mGestureEvent as a
 * small state machine. onScaleBegin moves DOWN or DRAG to CHANGE_SCALE, or to CHANGE_SCALE_DOWN in
 * pen modes; onScale may settle that on CHANGE_SCALE or PEN_PANNING; onScaleEnd commits the zoom
 * and leaves CHANGE_SCALE_END. onSingleTapConfirmed stores hyperlink info in a field that
 * doHyperLink reads.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

/**
 * Implements the BT key callback so the constructor can pass this object when building the surface
 * view's key listener.
 */
public class RtfViewGesture extends EvEditGestureProc implements BTKeyEventListener.onBTKeyListener {

    /**
     * The tag reads "EvEditGestureProc", so this class's log lines appear under the base class's
     * tag.
     */
    public final String TAG = "EvEditGestureProc";
    public Activity activity;
    public EvBaseViewerFragment viewerFragment;

    public Handler m_oHandler = null;
    /**
     * Set by onScaleBegin in pen modes only. onScale measures elapsed time and span ratio against
     * these values, and onScaleEnd resets the span to 0.
     */
    public long scaleBeginTime = 0;
    public float scaleBeginSpan = 0.0f;

    public View.OnKeyListener keyListener = null;

    /**
     * The fragment is cast to EvBaseViewerFragment, so callers must pass one. The activity is read
     * once here, so onSingleTapConfirmed does nothing if there was no activity at construction.
     */
    public RtfViewGesture(DocumentFragment baseFragment, PhSurfaceView surfaceView) {
        super(baseFragment, surfaceView);
        mAdvGestureDetector.setIsLongpressEnabled(true);

        CMLog.d(TAG, "EvEditGestureProc(EvGestureCallback listener, View view)");

        viewerFragment = (EvBaseViewerFragment)baseFragment;
        activity = viewerFragment.getActivity();

        mAdvGestureDetector.setIsLongpressEnabled( true );

        // The listener is built from this object and installed on the surface view, so hardware
        // keys on that view go through it.
        keyListener = viewerFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        mDocumentFragment.getSurfaceView().setOnKeyListener(keyListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // SurfaceViev MotionEvent
    ///////////////////////////////////////////////////////////////////////////

    public HyperLinkAPI.HyperLinkInfo hyperLinkInfo = null;

    /**
     * Expects hyperLinkInfo to be set already; onSingleTapConfirmed fetches it just before calling
     * this.
     */
    public void doHyperLink() {
        String szLink = hyperLinkInfo.szHyperLink;

        if ( szLink.startsWith("HTTP") || szLink.startsWith("Http") ) {
            szLink = szLink.replaceFirst("H(TTP|ttp)", "http");
        }

        HyperLinkAPI.getInstance().runHyperlink(activity, szLink);
    }

    @Override
    public int getRotateAngle() {
        return mEvObjectProc.getRotateAngle();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // In every action mode other than NORMAL and INSERT_FREEFORM_SHAPES, a double tap only
        // hides the IME and is consumed.
        if ( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.NORMAL) {
            if(viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES)
            {
            onShowIme(false);
            return true;
        }
        }

        // For object type 8 the fragment alone handles the double tap, and no HID action reaches
        // the engine.
        if( mEvObjectProc.getObjectType() == 8 )
        {
            mDocumentFragment.onActivityMsgProc(14, 0, 0, 0, 0, null);
            return true;
        }

        // Types 16 and 14 show the popup but still go on to send the double-tap HID action below.
        if( mEvObjectProc.getObjectType() == 16 ||
            mEvObjectProc.getObjectType() == 14 )
        {
            getPopupMenuWindow().show();
        }

        // Sent as HID action 3 at the tap point. onLongPress sends action 2 first and then calls
        // this method, so a long press produces both.
        onHIDAction(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(  e, -1 ));

        mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;

        if(mEvObjectProc.getObjectType() == 3)
            getPopupMenuWindow().show();

        // Returning false leaves this event unconsumed, unlike the early exits above.
        return false;
    }


    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {

        if ( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE )
            return true;

        // For object type 3 the popup is shown and the tap point is not recorded.
        if(mEvObjectProc.getObjectType() == 3) {
            getPopupMenuWindow().show();
            return true;
            }

        // A zero-size rect at the tap point; a tap at (120.7, 45.2) gives Rect(120, 45, 120, 45).
        Rect rect = new Rect((int)e.getX(), (int)e.getY(), (int)e.getX(), (int)e.getY());
        viewerFragment.setMotionEventRect(rect);
        return true;
    }

    @Override
    public void onDraw( Canvas canvas, PhSurfaceView surfaceView )
    {
        // NORMAL, FIND and PEN_LASSO draw the object layer before the base class draws. Other
        // modes draw only through super.
        switch (viewerFragment.getActionMode())
        {
        case NORMAL:
            if( mEvObjectProc != null )
                mEvObjectProc.drawObjectProc(canvas, surfaceView);
            break;
        case FIND:
            if( mEvObjectProc != null )
                mEvObjectProc.drawObjectProc(canvas, surfaceView);
            break;

        case PEN_LASSO:
            // Selected Lasso 영역을 표시
            if( mEvObjectProc != null )
                mEvObjectProc.drawObjectProc(canvas, surfaceView);
            break;
        }
        super.onDraw(canvas, surfaceView);
    }

    @Override
    public void onFinalize()
    {
        super.onFinalize();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Pen draw, erase and pointer draw modes consume flings, so the page does not scroll while
        // drawing.
        switch (viewerFragment.getActionMode())
        {
            case PEN_DRAW:
            case PEN_EREASE:
            case POINTER_DRAW:
                return true;
        }

        // Unless in fast-move, the object processor gets the fling first; if it handles it,
        // scrolling is skipped.
        if( mIsFastMove == false )
        {
            if( mEvObjectProc.FlingObjCtrl() == true )
            {
                return true;
        }
        }

        // Doc type 3 casts the fragment to PPTMainFragment to stop video before the base class
        // scrolls.
        if(viewerFragment.getDocInfo().getDocType() == 3)
        	((PPTMainFragment)viewerFragment).onStopVideo();

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onHIDAction(int iAction, int x, int y, int keyCode, int time, int pressure)
    {
        // Every HID action in this class reaches the engine through this single call, with its
        // arguments unchanged.
        EvInterface.getInterface().IHIDAction( iAction, x, y, keyCode, time, pressure );
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            // With Ctrl held and Shift not, Ctrl+Up focuses the action bar, and Ctrl+A, C or F go
            // to the fragment as message 48 with the key event.
            if ( event.isCtrlPressed() && !event.isShiftPressed() ) {
                if ( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
                    viewerFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C || keyCode == KeyEvent.KEYCODE_F) {
                    mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    return true;
                }
            }
            
            // Either Alt key alone also focuses the action bar. Keys not matched here fall through
            // to the base handler.
            if ( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT ) {
                viewerFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                return true;
            }
            
            if ( keyCode == KeyEvent.KEYCODE_F1 ){
                mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                return true;
            }
        }
        return super.onKeyDown( keyCode, event );
    }

    
    @Override
    public void onLongPress ( MotionEvent e )
    {
        CMLog.d(TAG, "onLongPress");

        // Runs the whole onDoubleTap path afterwards, so a long press may also show the popup or
        // hide the IME.
        onHIDAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(  e, -1 ));
        onDoubleTap( e );
    }

    /**
     * Casts the fragment to PPTMainFragment without a check. Returns true on every path.
     */
    @Override
    public boolean onPlayVideo(int nPosX, int nPosY)
    {
        Rect playRect = getVideoPlayBtnRc();
        // Stays 0 when there is no video manager, which passes the status check below.
        int nVideoStatus = 0;

        if( ((PPTMainFragment)viewerFragment).getVideoManager() != null )
            nVideoStatus = ((PPTMainFragment)viewerFragment).getVideoManager().getVideoStatus();
        CMLog.e( TAG, "onPlayVideo Status " +  nVideoStatus);

        if( playRect == null )
            return true;

        // Playback starts only when the point lies inside the play button rect and the status is
        // 0.
        if( playRect.contains(nPosX, nPosY) && nVideoStatus == 0  )
        {
            // If the fragment does not start playback, the status is set back to 0.
            if( ((PPTMainFragment)viewerFragment).onPlayVideo(nPosX, nPosY) == false )
            {
                ((PPTMainFragment)viewerFragment).getVideoManager().setVideoStatus(0);
            }
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        CMLog.d(TAG, "onScale");
        // With scale touch disabled, the event is left unconsumed.
        if( !mbScaleTouchEnable )
            return false;

        if( mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE )
        {
            float fCur = detector.getCurrentSpan();

            // Spans of 10 or less are skipped but still consumed.
            if( fCur > 10.0f )
            {
                PointF center = new PointF( detector.getFocusX(), detector.getFocusY() );

                // Zoom scales with the span ratio and is clamped to the configured range. With a
                // begin scale of 100, begin span 200 and current span 300, the result is 150. The
                // engine is called only when this differs from the current zoom ratio.
                int nScale = (int)(mScaleTouchBeginScale*(fCur/mScaleTouchBeginSpace));
                nScale = minMax(nScale,mConfigInfo.nMinZoom,mConfigInfo.nMaxZoom);
                if(mConfigInfo.nZoomRatio!=nScale)
                    EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)center.x, (int)center.y );
                CMLog.d(TAG, "onScale nScale = " + nScale);

                // Records the span last used for a zoom step; onScaleEnd resets it to 1.0.
                mScaleTouchPreSpace = fCur;
                mGyroTiltCurrentValue = 0;
            }
            return true;
        }
        else if( mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE_DOWN )
        {
            // Pen gestures are held unclassified for the first 200 ms after onScaleBegin. After
            // that, a begin/current span ratio strictly between 0.99789 and 1.0464 means panning,
            // and anything else means zoom. For example, 200/195 ≈ 1.026 pans, while 200/150 ≈
            // 1.333 zooms.
            if(detector.getEventTime() - scaleBeginTime > 200) {
                if((scaleBeginSpan / detector.getCurrentSpan()) < 1.0464 && (scaleBeginSpan / detector.getCurrentSpan()) > 0.99789)
                    mGestureEvent = CommonGesture.GestureEvent.PEN_PANNING;
                else
                    mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;
            }

            return true;
        }
        else if(mGestureEvent == CommonGesture.GestureEvent.PEN_PANNING)
        {
            // Panning sends HID action 1 at the focus point with zero pressure.
            PointF center = new PointF( detector.getFocusX(), detector.getFocusY() );
            onHIDAction( 1, (int)center.x, (int)center.y, 0, (int)detector.getEventTime(), 0);
            return true;
        }
        // Any other gesture state leaves the scale event unconsumed.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        CMLog.d(TAG, "onScaleBegin");
        // TTS mode never starts a scale.
        if( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.TTS )
        {
            return false;
        }
        if( !mbScaleTouchEnable )
            return false;
        
        // DOWN is promoted to DRAG, so a scale can begin from either state; any other state
        // returns false.
        if( mGestureEvent == CommonGesture.GestureEvent.DOWN )
            mGestureEvent = CommonGesture.GestureEvent.DRAG;

        if( mGestureEvent == CommonGesture.GestureEvent.DRAG )
        {
            mScaleTouchPreCenter.set( detector.getFocusX(), detector.getFocusY() );
            // Both spans start equal, so onScale's first ratio is relative to this span. The zoom
            // ratio at this moment is the base that onScale multiplies.
            mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
            mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

            mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;

            // In pen modes the gesture waits in CHANGE_SCALE_DOWN until onScale classifies it. The
            // infra pen draw mode is set to 3 here, and onScaleEnd sets it back to 1.
            if ( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                    || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                    || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                    || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                    || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE ) {
                mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_DOWN;

                scaleBeginTime = detector.getEventTime();
                scaleBeginSpan = detector.getCurrentSpan();

                // Doc type 2 also sends HID action 0 at the focus point with pressure 255. Both
                // branches set the same pen mode.
                if(viewerFragment.getDocInfo().getDocType() == 2)
                 {
                     // Ipen 처리
                     EvInterface.getInterface().ISetInfraPenDrawMode(3);
                     onHIDAction( 0, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)scaleBeginTime, 255);
                 }
                 else
                     EvInterface.getInterface().ISetInfraPenDrawMode(3);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        // Spans return to 1.0 and scaleBeginSpan to 0. onScaleBegin sets real values before
        // onScale reads them again.
        mScaleTouchBeginSpace = mScaleTouchPreSpace = 1.0f;
        mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
        mGyroTiltCurrentValue = 0;
        scaleBeginSpan = 0.0f;

        if ( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                || viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
            EvInterface.getInterface().ISetInfraPenDrawMode(1);
        }
        
        // Only a zoom gesture sends the closing ISetZoom with the current ratio; panning ends
        // without one. Every path leaves mGestureEvent at CHANGE_SCALE_END.
        if( mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE )
        {
            mGestureEvent = CommonGesture.GestureEvent.DRAG;
            EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
        }
        mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        CMLog.d(TAG, "onSingleTapConfirmed");
        
        // With no activity or engine interface, the tap is consumed with no effect.
        if ( activity == null ) {
            return true;
        }
        if ( EvInterface.getInterface() == null ) {
            return true;
        }

        // In FIND mode on object type 3, the tap only shows the popup.
        if( viewerFragment.getActionMode()==PhBaseDefine.PhActionMode.FIND &&
                mEvObjectProc.getObjectType() == 3)
        {
            getPopupMenuWindow().show();
            return true;
        }

        int docType = viewerFragment.getDocInfo().getDocType();

        boolean isMemoClicked = false;
        EV.CARET_INFO tCaretInfo;

        if ( EvInterface.getInterface() != null ) {

            // An editable memo marks the tap as a memo click and hides the IME. Otherwise message
            // 15 goes to the fragment at once, and memo clicks may send it later depending on doc
            // type.
            if ( MemoAPI.getInstance().isMemoEditable() ) {
                isMemoClicked = true;
                onShowIme( false );
            } else {
                mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
            }
        }

        // In freeform shape mode, processing stops after the memo step.
        if ( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
            return true;
        }
        
        if ( mEvObjectProc != null && EvInterface.getInterface() != null ) {

            // The show flag is cleared first and set again only for type 0 with a caret of
            // positive height, or for type 2 when the tap is in the cell mark area. The memo and
            // hyperlink branches below may override it.
            getPopupMenuWindow().setTouchUpShowFlag(false);
            if( mEvObjectProc.getObjectType() == 0 )
            {
                tCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                if ( 1 == tCaretInfo.bCaret && 0 < tCaretInfo.nHeight  ) {
                    getPopupMenuWindow().setTouchUpShowFlag(true);
                }
            }
            else if( mEvObjectProc.getObjectType() == 2 ) { 
                if ( mEvObjectProc.isCellObjMarkArea((int)e.getX(), (int)e.getY()) ) {
                    getPopupMenuWindow().setTouchUpShowFlag(true);
                }
            }
            
            boolean isHyperLink = false;
            if ( (viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.NORMAL) &&
                    activity != null && EvInterface.getInterface() != null ) {
                // Hyperlinks are looked up only in NORMAL mode. The result stays in the field for
                // doHyperLink.
                hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                if ( null != hyperLinkInfo && hyperLinkInfo.bHLinkUsed ) {
                    isHyperLink = true;
                }
            }

            // Memo plus link sets the flag and tells the popup that both apply. Memo alone sends
            // message 15 for doc types 1, 6 and 2 and clears the flag. Link alone opens the link
            // and clears the flag.
            if ( isMemoClicked && isHyperLink ) {
                getPopupMenuWindow().setTouchUpShowFlag(true);
                getPopupMenuWindow().setIsMemoAndHyper(true);
            } else if ( isMemoClicked ) {
                if ( docType == 1 || docType == 6) {
                    mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
                } else if ( docType == 2 ) {
                    mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
                }
                getPopupMenuWindow().setTouchUpShowFlag(false);
            } else if ( isHyperLink ) {
                doHyperLink();
                getPopupMenuWindow().setTouchUpShowFlag(false);
            }
            
            if( getPopupMenuWindow().isTouchUpShowFlag() && viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT )
            {
                if( getPopupMenuWindow().isTouchUpShowFlag() == false)
                {
                    getPopupMenuWindow().show();
                }
            }

            // Every tap that reaches this point asks the fragment to hide the edit panel.
            viewerFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
        }
        return true;
    }

    /**
     * Each touch phase runs the base handling and then reports the event as consumed.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        super.onTouchDown(e);
        return true;
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onTouchDrag(e1, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        super.onTouchUp(event);
        return true;
    }

    /**
     * No key is consumed through this callback.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
