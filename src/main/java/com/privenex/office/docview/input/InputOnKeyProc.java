package com.privenex.office.docview.input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvInterface;

/**
 * Hardware keys of a document in edit mode, before the IME sees them: Ctrl shortcuts, F2, F10 and
 * F12 go to the screen as message 48, and the arrow, Home and End keys move the text cursor (the
 * active cell in a sheet), with Shift extending the selection. Text keys are left to the IME processor. The
 * document types add their own keys on top.
 */
public class InputOnKeyProc {

    protected EvEditGestureProcFunction mEvEditGestureProc;
    protected DocumentFragment mDocumentFragment;
    protected View mBaseView;
    protected EvGestureCallback mCallbackListener;
    protected EvInterface mEvInterface;

    public InputOnKeyProc(EvEditGestureProcFunction ev, DocumentFragment fragment, View view, EvGestureCallback callback) {
        mEvEditGestureProc = ev;
        mDocumentFragment = fragment;
        mBaseView = view;
        mCallbackListener = callback;
        mEvInterface = EvInterface.getInterface();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (event.isCtrlPressed() && !event.isAltPressed()
                && ((keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                    || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9))
                || keyCode == KeyEvent.KEYCODE_F2 || keyCode == KeyEvent.KEYCODE_F10 || keyCode == KeyEvent.KEYCODE_F12) {
            return mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event) != 0;
        }

        // Cursor directions of the engine: 1 down, 2 left, 3 right, 4 line start, 5 line end.
        // Up (0) is left to the document types, which move the focus to the action bar at the
        // top of the document.
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = 3;
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                direction = 4;
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                direction = 5;
                break;
            default:
                return false;
        }

        // Without a text cursor only a sheet has something to move: its active cell.
        if (mEvInterface.IGetCaretInfo_Editor().bCaret == 0 && mDocumentFragment.getDocInfo().getDocType() != 2)
            return false;

        int nShiftState = event.getMetaState();
        if (event.isCtrlPressed())
            nShiftState |= KeyEvent.META_CTRL_ON;
        if (event.isShiftPressed())
            nShiftState |= KeyEvent.META_SHIFT_ON;

        mEvInterface.ICaretMove(direction, nShiftState);
        updateCaretPos(true, true);
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * After the text cursor moved: the IME forgets what it was composing (updateIme), and the
     * document is drawn again so the cursor shows at its new place (redraw).
     */
    public void updateCaretPos(boolean updateIme, boolean redraw) {
        if (!(mBaseView instanceof EvBaseView))
            return;
        EvBaseView baseView = (EvBaseView) mBaseView;
        if (updateIme && baseView.getIMEProc() != null)
            baseView.getIMEProc().updateCaretPos();
        if (redraw)
            baseView.drawAllContents();
    }
}
