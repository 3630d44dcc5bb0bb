/*
 * Handles hardware key presses for the spreadsheet editor, on top of the shared InputOnKeyProc
 * handling. Keys get here only after the find and page-move modes and the superclass have been
 * checked. For doc type 2, Ctrl+Tab focuses the current sheet tab. Enter goes to the screen view's
 * gesture processor. Up either moves focus to the action bar from the top of the sheet or moves
 * the caret. onKeyUp leaves Shift/Ctrl multi-selection mode once both keys are up, and sends focus
 * to the action bar on Alt release.
 */
package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.util.EvUtil;

public class SheetInputOnKeyProc extends InputOnKeyProc {

    private EvBaseViewerFragment mFragment;

    public SheetInputOnKeyProc(EvEditGestureProcFunction ev, EvBaseViewerFragment fragment, View view) {
        super(ev, fragment, view, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only find and page-move modes leave every key unhandled here; TTS mode is not excluded.
        switch (mFragment.getActionMode()) {
            case FIND:
            case PAGE_MOVE:
                return false;
        }

        if(super.onKeyDown(keyCode, event) == true)
            return true;

        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Meta state for ICaretMove, with the Ctrl and Shift flags ORed in whenever the event
            // reports those keys as pressed.
            int nShiftState = event.getMetaState();

            if(event.isCtrlPressed() == true)
                nShiftState |= KeyEvent.META_CTRL_ON;
            if(event.isShiftPressed() == true)
                nShiftState |= KeyEvent.META_SHIFT_ON;

            // Ctrl without Shift handles only Tab, and only for doc type 2, where the fragment is
            // cast to SheetEditorFunction. Every other Ctrl key returns false, so Ctrl+Up never
            // moves the caret.
            if(event.isCtrlPressed() == true && event.isShiftPressed() == false)
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_TAB:
                        if (mFragment.getDocInfo().getDocType() == 2) {
                            ((SheetEditorFunction)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REQUEST_FOCUS_CURRENT_SHEET_TAB);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
            // Without Ctrl, or with Ctrl+Shift, only Enter and Up are handled; every other key,
            // including the other arrows, returns false.
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_ENTER:
                    // Enter is handed to the gesture processor of the sheet's screen view, and
                    // that result becomes this method's result; no caret refresh follows.
                    return ((EvBaseView)((SheetEditorFunction)mFragment).getScreenView()).getGestureProc().onKeyDown(keyCode, event);
                case KeyEvent.KEYCODE_DPAD_UP:
                    // A long Up press from device id 0 focuses the action bar whatever the scroll
                    // position or selection.
                    if ( (event.getDeviceId() == 0) && event.isLongPress() == true ) {
                        mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                        return true;
                    }

                    // The top-of-sheet checks run only when the editor scroll y is at most 0,
                    // bCaret and eObjectType are both 0 and the doc type is 2; otherwise control
                    // breaks out to the plain caret move below.
                    if (mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                            mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 &&
                            mFragment.getDocInfo().getDocType() == 2) {

                        if (mFragment.isViewMode() == false) {
                            // In edit mode, an active range whose two row bounds are both 0 sends
                            // focus to the action bar. Any other range moves the caret and returns
                            // without the caret refresh done at the end.
                            if (mEvInterface.IGetCellInfo().tActiveRange.nRow1 == 0 && mEvInterface.IGetCellInfo().tActiveRange.nRow2 == 0) {
                                mBaseView.requestLayout();
                                mBaseView.clearFocus();
                                mEvInterface.ICancel();
                                mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                                return true;
                            }
                            mEvInterface.ICaretMove(0, nShiftState);
                            return true;
                        } else {
                            // ViewMode에서 스크롤이 맨위일때키보드 방향키 위로 눌렀을 때 액션바 포커스 주기
                            EV.SHEET_SCROLLINFO_EDITOR info = EvInterface.getInterface().EV().getSheetScrollInfo();
                            // In view mode the engine fills a sheet-specific scroll structure.
                            // Only a y position of exactly 0 gives focus to the action bar; any
                            // other value breaks out to the caret move.
                            EvInterface.getInterface().IGetSheetScrollInfo_Editor(info);

                            if (info.nCurPosY == 0) {
                                mBaseView.requestLayout();
                                mBaseView.clearFocus();
                                mEvInterface.ICancel();
                                mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    return false;
            }

            // Reached only for an Up press that did not hand focus to the action bar.
            mEvInterface.ICaretMove(0, nShiftState);

            updateCaretPos(true, true);

            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This is the same release handling as the slide editor: multi-selection mode ends once
        // neither Shift nor Ctrl is held.
        if( mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl()
                && (!event.isShiftPressed() && !event.isCtrlPressed()) ) {
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }

        switch (event.getAction()){
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ALT_LEFT:
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Releasing Alt without Meta clears focus, hides the soft keyboard and
                        // focuses the action bar; otherwise the superclass handles the release.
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
