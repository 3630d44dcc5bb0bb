package com.privenex.office.baseframe.gestureproc;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

import java.util.Locale;

/**
 * Gesture processor of a document that can be edited: it adds the hardware key handler, touches
 * with Shift or Ctrl that add objects to a multi-selection, the keyboard on a tap into text, and
 * long presses and video taps on objects.
 */
public class EvEditGestureProc extends EvBaseGestureProc implements EvEditGestureProcFunction {

    protected DocumentFragment mDocumentFragment;
    protected InputOnKeyProc mInputOnKeyProc = null;
    private boolean mIsMultiSelectionModebyShiftOrCtrl = false;

    /**
     * initInputOnKeyProc runs here, before a subclass constructor body, and the key handler it
     * makes is given to the view.
     */
    public EvEditGestureProc(DocumentFragment fragment, PhSurfaceView view) {
        super(view);
        mDocumentFragment = fragment;
        initInputOnKeyProc(fragment, view);
        if (view instanceof EvBaseView)
            ((EvBaseView) view).setInputOnKeyProc(mInputOnKeyProc);
    }

    public void initInputOnKeyProc(DocumentFragment fragment, SurfaceView view) {
        mInputOnKeyProc = new InputOnKeyProc(this, fragment, view, fragment);
    }

    @Override
    public boolean ismIsMultiSelectionModebyShiftOrCtrl() {
        return mIsMultiSelectionModebyShiftOrCtrl
                && mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT;
    }

    @Override
    @Deprecated
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode actionMode) {
        if (actionMode != PhBaseDefine.PhActionMode.MULTI_SELECT)
            mIsMultiSelectionModebyShiftOrCtrl = false;
        super.setActionModeDeprecated(actionMode);
    }

    // ------------------------------------------------------------------------------------
    // Selected object
    // ------------------------------------------------------------------------------------

    public int getRotateAngle() {
        return mEvObjectProc.getRotateAngle();
    }

    public Rect getVideoPlayBtnRc() {
        return (mEvObjectProc != null) ? mEvObjectProc.getVideoPlayBtnRc() : null;
    }

    public boolean isDML() {
        return mEvObjectProc.getGrapAttInfo().isDML();
    }

    public boolean is3D() {
        return mEvObjectProc.getGrapAttInfo().is3D();
    }

    public boolean is3DBevel() {
        return mEvObjectProc.getGrapAttInfo().is3DBevel();
    }

    public boolean isSupport3D() {
        return mEvObjectProc.getGrapAttInfo().isSupport3D();
    }

    public boolean isSupport3DBevel() {
        return mEvObjectProc.getGrapAttInfo().isSupport3DBevel();
    }

    /**
     * True when an object of an OpenDocument file (odt, ods, odp) is selected; its lines cannot be
     * edited.
     */
    public boolean isODTFrame() {
        if (GetObjCtrlType() == 0 || mDocumentFragment.getDocInfo() == null)
            return false;
        String path = mDocumentFragment.getDocInfo().getOpenPath();
        if (path == null)
            return false;
        path = path.toLowerCase(Locale.ENGLISH);
        return path.endsWith(".odt") || path.endsWith(".ods") || path.endsWith(".odp");
    }

    /**
     * A tap on the play button of a video asks the screen to play it (68).
     */
    public boolean onPlayVideo(int nPosX, int nPosY) {
        Rect playRect = getVideoPlayBtnRc();
        if (playRect == null || !playRect.contains(nPosX, nPosY))
            return false;
        sendMessage(68, nPosX, nPosY, null);
        return true;
    }

    /**
     * After a tap in edit mode the keyboard comes up when the tap put the text cursor there.
     */
    public void onShowImeOnSingleTapConfirmed(boolean show) {
        if (!show || mDocumentFragment.isViewMode())
            return;
        if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1)
            onShowIme(true);
    }

    /**
     * In a sheet, Enter moves the active cell down and Shift+Enter up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                && mDocumentFragment.getDocInfo().getDocType() == 2) {
            EvInterface.getInterface().ICaretMove(event.isShiftPressed() ? 0 : 1, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------------------------
    // Touch
    // ------------------------------------------------------------------------------------

    /**
     * Shift adds 0x10 and Ctrl 17 to the modifier, so the engine extends the selection.
     */
    @Override
    public void onHIDAction(int action, int x, int y, int modifier, int time, int pressure) {
        if (KeyboardHandler.isCtrlPressed())
            modifier |= 17;
        if (KeyboardHandler.isShiftPressed())
            modifier |= 0x10;
        super.onHIDAction(action, x, y, modifier, time, pressure);
    }

    /**
     * A touch with Shift or Ctrl held while an object is selected in edit mode starts adding
     * objects to a multi-selection.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        if ((KeyboardHandler.isShiftPressed() || KeyboardHandler.isCtrlPressed())
                && GetObjCtrlType() != 0 && !mDocumentFragment.isViewMode()) {
            mIsMultiSelectionModebyShiftOrCtrl = true;
            mDocumentFragment.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
        }
        return super.onTouchDown(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (onPlayVideo((int) e.getX(), (int) e.getY()))
            return true;
        super.onSingleTapConfirmed(e);
        onShowImeOnSingleTapConfirmed(true);
        return true;
    }

    /**
     * A long press on the selected object opens its menu instead of selecting a word.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (mEvObjectProc != null && mEvObjectProc.LongPressObjCtrl(x, y)) {
            showPopupMenu(x, y);
            return;
        }
        super.onLongPress(e);
    }

    @Override
    public void onFinalize() {
        if (mSurfaceView instanceof EvBaseView)
            ((EvBaseView) mSurfaceView).setInputOnKeyProc(null);
        mInputOnKeyProc = null;
        super.onFinalize();
    }
}
