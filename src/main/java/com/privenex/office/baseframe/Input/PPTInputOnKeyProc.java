/*
 * Handles hardware key presses for the slide editor, on top of the shared InputOnKeyProc handling.
 * onKeyDown ignores keys in find, page-move and TTS modes and lets the superclass consume a key
 * first. It then sorts the remaining keys by modifier state. Shift alone or no modifier maps F5,
 * the page keys and the arrows to message 48, page moves or flicks. Any combination with Ctrl or
 * Alt handles Enter, and lets Up fall through to engine checks that either hand focus to the
 * action bar or move the caret. onKeyUp leaves Shift/Ctrl multi-selection mode and sends focus to
 * the action bar when Alt is released.
 */
package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.slide.PPTMainFunction;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.util.EvUtil;

public class PPTInputOnKeyProc extends InputOnKeyProc {

    /**
     * The fragment given to the constructor, which is also passed twice to the superclass; kept
     * here to query the action mode, the document info and the action bar.
     */
    private EvBaseViewerFragment mFragment;

    public PPTInputOnKeyProc(EvEditGestureProcFunction ev, EvBaseViewerFragment fragment, View view) {
        super(ev, fragment, view, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In find, page-move and TTS modes every key returns false before even the superclass sees
        // it, so the key is reported as not consumed.
        switch (mFragment.getActionMode()) {
            case FIND:
            case PAGE_MOVE:
            case TTS:
                return false;
        }

        // Keys the shared handler consumes never reach the slide-specific mapping below.
        if(super.onKeyDown(keyCode, event) == true)
            return true;

        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Builds the meta state passed to ICaretMove; the Ctrl and Shift flags are ORed in on
            // top of getMetaState whenever the event reports those keys as pressed.
            int nShiftState = event.getMetaState();

            if(event.isCtrlPressed() == true)
                nShiftState |= KeyEvent.META_CTRL_ON;
            if(event.isShiftPressed() == true)
                nShiftState |= KeyEvent.META_SHIFT_ON;

            // Shift alone handles only F5, sending the same message 48 as plain F5; every other
            // Shift key returns false, so Shift with an arrow never reaches the caret move at the
            // end.
            if(event.isAltPressed() == false
                    && event.isShiftPressed() == true
                    && event.isCtrlPressed() == false)
            {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_F5:
                        mCallbackListener.onActivityMsgProc( 48, 0, 0, 0, 0, event );
                        return true;
                    default:
                        return false;
                }

            }
            else if(event.isAltPressed() == false
                    && event.isShiftPressed() == false
                    && event.isCtrlPressed() == false)
            {
                // With no modifiers, every handled case returns inside this switch, so none of
                // them reaches the caret-move code after the if/else chain.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_F5:
                        mCallbackListener.onActivityMsgProc( 48, 0, 0, 0, 0, event );
                        return true;
                    case KeyEvent.KEYCODE_PAGE_UP:
                        EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.PREV, 0 );
                        return true;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.NEXT, 0 );
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // In a PPTMainFunction, Down moves to the next slide when not in
                        // continuous mode, or calls getSlideshowFocus when getLastThumbnail
                        // reports true; in continuous mode it flicks the view by 30 in y.
                        if (mFragment instanceof PPTMainFunction) {
                            PPTMainFunction PPTMainFunction_ = (PPTMainFunction)mFragment;
                            if (PPTMainFunction_.getContinuMode() == false) {
                                if ( PPTMainFunction_.getLastThumbnail() == true) {
                                    PPTMainFunction_.getSlideshowFocus();
                                } else {
                                    EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.NEXT, 0 );
                                }
                            } else {
                                mEvInterface.IFlick(0, 30);
                            }
                            return true;
                        }
                        // Other fragments are handled like DPAD_UP.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // A long Up press from device id 0 sends message 48, as F5 does, and takes
                        // priority over slide navigation.
                        if ((event.getDeviceId() == 0) && event.isLongPress() == true) {
                            mCallbackListener.onActivityMsgProc( 48, 0, 0, 0, 0, event );
                            return true;
                        }
                        if (mFragment instanceof PPTMainFunction) {
                            PPTMainFunction PPTMainFunction = (PPTMainFunction)mFragment;
                            if (PPTMainFunction.getContinuMode() == false) {
                                EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.PREV, 0 );
                            } else {
                                // Continuous mode flicks by -30 in y, the mirror of the +30 used
                                // for Down.
                                mEvInterface.IFlick(0, -30);
                            }
                            return true;
                        }
                        // Fragments that are not a PPTMainFunction send message 48 for both Up and
                        // Down.
                        mCallbackListener.onActivityMsgProc( 48, 0, 0, 0, 0, event );
                        return true;
                    default:
                        return false;
                }
            }
            else
            {
                // Any combination that includes Ctrl or Alt reaches this switch. Enter inserts a
                // newline or ends crop mode. Only Up breaks out of the switch to the checks below.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_ENTER:
                        if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.CROP) {
                            mEvInterface.ICharInsert(0, '\n', 0, 0);
                            updateCaretPos(true, true);
                        } else {
                            ((EvBaseEditorFunction)mFragment).setEndCropMode();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        break;
                    default:
                        return false;
                }
            }

            // DPAD_UP with modifier keys
            if ((event.getDeviceId() == 0) && event.isLongPress() == true) {
                // A long press from device id 0 moves focus to the action bar instead of moving
                // the caret.
                mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                return true;
            }

            // At the top scroll position, with bCaret and eObjectType both 0 and current page 1,
            // Up leaves the document: layout is requested, focus is cleared, ICancel is called and
            // the action bar takes focus.
            if (mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 &&
                    mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                    mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 &&
                    mEvInterface.IGetConfig().nCurPage == 1) {
                mBaseView.requestLayout();
                mBaseView.clearFocus();
                mEvInterface.ICancel();
                mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                return true;
            }

            // For doc type 3 with bCaret and eObjectType both 0, the key returns unhandled instead
            // of moving the caret.
            if (mFragment.getDocInfo().getDocType() == 3 &&
                    mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                    mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                return false;

            // With the caret at column 0 of paragraph 0 on page 1 of doc type 1 or 3, bCaret 1 and
            // a frame type other than 5, Up also gives focus to the action bar, but without
            // ICancel or a layout request.
            if (mEvInterface.IGetCaretPos().nColPos == 0 && mEvInterface.IGetCaretPos().nParaPos == 0 &&
                    (mFragment.getDocInfo().getDocType() == 1 || mFragment.getDocInfo().getDocType() == 3) &&
                    mEvInterface.IGetConfig().nCurPage == 1 &&
                    mEvInterface.IGetCaretInfo_Editor().bCaret == 1 &&
                    mEvInterface.IGetCaretInfo_Editor().nFrameType != 5) {
                mBaseView.clearFocus();
                mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                return true;
            }

            // Otherwise the caret moves with the collected meta state, and its position is
            // refreshed afterwards.
            mEvInterface.ICaretMove(0, nShiftState);
            updateCaretPos(true, true);
            return true;
        }

        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This runs for every key release, before any key-specific handling. Once neither Shift
        // nor Ctrl is held while Shift/Ctrl multi-selection mode is active, the fragment returns
        // to NORMAL action mode.
        if( mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl()
                && (!event.isShiftPressed() && !event.isCtrlPressed()) ) {
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }

        switch (event.getAction()){
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ALT_LEFT:
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Releasing Alt with no Meta key held clears document focus, hides the
                        // soft keyboard and focuses the action bar; with Meta held, the release
                        // falls through to the superclass.
                        if (event.isMetaPressed() == false) {
                            mBaseView.clearFocus();

                            EvUtil.hideIme(mFragment.getApplicationContext(), mBaseView.getWindowToken());
                            mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                            return true;
                        }
                        break;
                }
        }
        // All other key releases, and an Alt release with Meta held, go to the shared handler.
        return super.onKeyUp(keyCode, event);
    }
}
