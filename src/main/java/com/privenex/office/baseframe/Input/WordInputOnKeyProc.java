package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.util.EvUtil;

/**
 * Word-document key handling layered over InputOnKeyProc: page up/down turn the page, and
 * DPAD_UP moves the cursor up or, at the start of the document, hands focus to the action bar.
 */
public class WordInputOnKeyProc extends InputOnKeyProc {

    private EvBaseViewerFragment mFragment;

    public WordInputOnKeyProc(EvEditGestureProcFunction ev, EvBaseViewerFragment fragment, View view) {
        super(ev, fragment, view, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In FIND, PAGE_MOVE and TTS modes, key-down is never consumed.
        switch (mFragment.getActionMode()) {
            case FIND:
            case PAGE_MOVE:
            case TTS:
                return false;
        }

        if(super.onKeyDown(keyCode, event) == true)
            return true;

        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        int nShiftState = event.getMetaState();
        if(event.isCtrlPressed() == true)
            nShiftState |= KeyEvent.META_CTRL_ON;
        if(event.isShiftPressed() == true)
            nShiftState |= KeyEvent.META_SHIFT_ON;

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_PAGE_UP:
                EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.PREV, 0 );
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.NEXT, 0 );
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            default:
                return false;
        }

        // A long press from device id 0 goes to the action bar.
        if ((event.getDeviceId() == 0) && event.isLongPress() == true) {
            mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
            return true;
        }

        // At the top of page 1 with no caret, or with the caret at the very start of the text
        // outside frame type 5, focus leaves the document for the action bar.
        boolean atTop = mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && mEvInterface.IGetConfig().nCurPage == 1;
        boolean noCaret = mEvInterface.IGetCaretInfo_Editor().bCaret == 0 && mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0;
        boolean caretAtStart = mEvInterface.IGetCaretInfo_Editor().bCaret == 1
                && mEvInterface.IGetCaretInfo_Editor().nFrameType != 5
                && mEvInterface.IGetCaretPos().nColPos == 0 && mEvInterface.IGetCaretPos().nParaPos == 0
                && mEvInterface.IGetConfig().nCurPage == 1;
        if ((atTop && noCaret) || caretAtStart) {
            mBaseView.requestLayout();
            mBaseView.clearFocus();
            if (noCaret)
                mEvInterface.ICancel();
            mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
            return true;
        }

        // Without a caret there is nothing to move.
        if (noCaret)
            return false;

        mEvInterface.ICaretMove(0, nShiftState);
        updateCaretPos(true, true);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing both Shift and Ctrl ends the Shift/Ctrl multi-selection by returning to NORMAL
        // mode.
        if( mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl()
                && (!event.isShiftPressed() && !event.isCtrlPressed()) ) {
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }

        switch (event.getAction()){
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ALT_LEFT:
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Releasing Alt without Meta clears focus, hides the IME and focuses the
                        // action bar.
                        if (event.isMetaPressed() == false) {
                            mBaseView.clearFocus();

                            EvUtil.hideIme(mFragment.getApplicationContext(), mBaseView.getWindowToken());
                            mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                            return true;
                        }
                        break;
                }
        }
        return super.onKeyUp(keyCode, event);
    }
}
