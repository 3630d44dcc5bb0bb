/*
 * Turns touch gestures on the text view into cursor, selection, popup and scroll actions on an
 * EditCtrl. onDown stops a running fling and flags it, so the tap that stopped it is dropped in
 * onSingleTapConfirmed instead of moving the cursor. Long press and double tap select a word,
 * onScroll drags whichever selection handle is held and scrolls near the view edges, and onFling
 * passes the vertical speed to flickProcess. Show modes 2, 3 and 4 limit which gestures may change
 * the selection.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.document.text.manager.TEConstant;
import com.privenex.porting.B2BConfig;

public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener implements TEConstant.Size,
        TEConstant.Flag {

    public EditCtrl editCtrl;
    /**
     * Set by onDown when it stops a fling and cleared by the next confirmed single tap.
     */
    public boolean flingStopped = false;

    public EditGestureDetector(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public boolean onDown( MotionEvent e) {

        flingStopped = false;
        if(!editCtrl.isFlingFinished()) {
            editCtrl.stopFling();
            flingStopped = true;

        }

        if(B2BConfig.USE_UserInteraction_Notification()) {
            B2BConfig.notifyUserInteraction();
        }
        
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(editCtrl.getEditorContainer().getShowMode() != 2
                && editCtrl.getEditorContainer().getShowMode() != 3
                && editCtrl.getEditorContainer().getShowMode() != 4) {
            editCtrl.setIsLongTapEvent(true);
            editCtrl.setSelectWord((int) e.getX(), (int) e.getY());
            if(editCtrl.getSelectEnd() == editCtrl.getSelectBegin())
                editCtrl.setToastPopupState(1);
            else
                editCtrl.setToastPopupState(0);

            int m_SelectionMode = editCtrl.getSelectEnd() - editCtrl.getSelectBegin();
            if(m_SelectionMode != 0) {
                editCtrl.showDelayToastPopup();
            }

        }

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if(editCtrl.getEditorContainer().getShowMode() != 4) {
            if(editCtrl.getEditorContainer().getShowMode() == 2
                    || editCtrl.getEditorContainer().getShowMode() == 3) {
                if(editCtrl.getSelectEnd() != editCtrl.getSelectBegin())
                {
                    editCtrl.setToastPopupState(0);
                }
            }
            else {
                editCtrl.setSelectWord((int) e.getX(), (int) e.getY());
                if(editCtrl.getSelectEnd() == editCtrl.getSelectBegin())
                    editCtrl.setToastPopupState(1);
                else
                    editCtrl.setToastPopupState(0);
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        switch(e.getAction()) {
            case MotionEvent.ACTION_UP:
                int m_SelectionMode = editCtrl.getSelectEnd() - editCtrl.getSelectBegin();
                if(m_SelectionMode != 0) {
                    editCtrl.showDelayToastPopup();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap that only stopped a fling is ignored once and the flag is reset.
        if(flingStopped) {
            flingStopped = false;
            return false;
        }

        // In show modes 2 and 3 a tap only reopens the popup when it hits a selection handle; the
        // selection never changes.
        if(editCtrl.getEditorContainer().getShowMode() == 2
                || editCtrl.getEditorContainer().getShowMode() == 3) {
            if(editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0) {
                if(editCtrl.isFitTouchSelectionStart((int) e.getX(), (int) e.getY()) ||
                        editCtrl.isFitTouchSelectionEnd((int) e.getX(), (int) e.getY())) {
                    editCtrl.setToastPopupState(0);
                    editCtrl.showToastPopup(e.getX(), e.getY());
                }
            }
            return false;
        }
        if(editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0) { //블럭지정의미에 한해
            // A tap on either handle reopens the popup, and a tap elsewhere collapses the range to
            // a cursor at the tapped offset.
            if(editCtrl.isFitTouchSelectionStart((int) e.getX(), (int) e.getY()) ||
                    editCtrl.isFitTouchSelectionEnd((int) e.getX(), (int) e.getY())) {
                editCtrl.setToastPopupState(0);
                editCtrl.showToastPopup(e.getX(), e.getY());
            } else {
                int start = editCtrl.getTouchOffset((int) e.getX(), (int) e.getY());
                editCtrl.setSelection(start);
            }
        }
        else if((editCtrl.getEditorContainer().getViewMode() != 1) && (editCtrl.getEditorContainer().getViewMode() != 2))
        {
            // Without a range and outside view modes 1 and 2, the cursor moves to the tap unless
            // the tap hits the end handle.
            if(editCtrl.isFitTouchSelectionEnd((int) e.getX(), (int) e.getY()) == false)
            {
                int start = editCtrl.getTouchOffset((int) e.getX(), (int) e.getY());
                editCtrl.setSelection(start);
            }
            // With the soft keyboard up, a tap on a visible cursor opens the cursor popup and a
            // tap on a hidden cursor only shows it; without the keyboard the tap opens the
            // keyboard.
            if (editCtrl.isShowSoftKey()) {
                if (editCtrl.isShowCursor()) {
                    // cursor display 상태
                    editCtrl.setToastPopupState(1);
                    editCtrl.showToastPopup(e.getX(), e.getY());
                    if (!editCtrl.isTexteditorInstance())
                        editCtrl.clearFocus();
                } else {
                    // cursor not display 상태
                    editCtrl.setShowCursor(true);
                    editCtrl.invalidate();
                }
            } else
                editCtrl.showSoftKeyboard(0);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp( MotionEvent e) {
        editCtrl.setFlingFlag(false);
        editCtrl.setComposingFlag(false);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        editCtrl.dismissPopup();
        if(editCtrl.isSelectionChanged()==false)
            editCtrl.flickProcess((int) -velocityY);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)    {

        if( B2BConfig.USE_UserInteraction_Notification() ) {
            B2BConfig.notifyUserInteraction();
        }

        editCtrl.setIsScrolling(true);
        Layout layout = editCtrl.getLayout();
        if(layout == null)
            return false;
        if(editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0) { //블럭지정의미에 한해
            // Handles cannot be dragged in show modes 2 and 3.
            if(editCtrl.getShowMode() == 2 || editCtrl.getShowMode() == 3)
                return false;
            int m_SelectBeginBackup = editCtrl.getSelectBegin();
            int m_SelectEndBackup = editCtrl.getSelectEnd();

            if(editCtrl.isSelStartDown())
            {
                int pos;
                if (layout.getLineForOffset(editCtrl.getSelectBegin()) == 0)
                    pos = editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() - 27 - editCtrl.getLineHeight()/2);
                else
                    pos = editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() + 27 + editCtrl.getLineHeight()/2);

                // 시작 커서를 added 커서보다 앞으로는 못나가게 막아준다.
                if(pos >= m_SelectEndBackup)
                {
                    // Keeps the start at least one character before the end; for example end 10
                    // and a drag mapping to 12 give start 9.
                    pos = m_SelectEndBackup - 1;
                    editCtrl.selDownChange();
                }
                editCtrl.setSelection(pos, m_SelectEndBackup);
            }
            else if(editCtrl.isSelEndDown())
            {
                int pos;

                Rect visibleRect = new Rect();
                editCtrl.getDrawingRect(visibleRect);

                // The shift goes down only when the end is on one of the last two lines of a text
                // with more than one line and the drawing rect top is non-zero; otherwise it goes
                // up.
                if ((layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount() - 1
                        || layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount() - 2)
                        && editCtrl.getLineCount() != 1 && visibleRect.top != 0)
                    pos =  editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() + 27 + editCtrl.getLineHeight()/2);
                else
                    pos =  editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() - 27 - editCtrl.getLineHeight()/2);

                // 종료 커서를 start 커서보다 뒤로는 못나가게 막아준다.
                if(pos <= m_SelectBeginBackup)
                {
                    // Keeps the end at least one character after the start; for example begin 5
                    // and a drag mapping to 3 give end 6.
                    pos = m_SelectBeginBackup + 1;
                    editCtrl.selDownChange();
                }
                // 바뀐 End 포지션으로 중간 커서 이동.
                editCtrl.setSelection(m_SelectBeginBackup, pos);
            }
        }
        else{
            int m_SelectBeginBackup = editCtrl.getSelectBegin();
            // With no range, a held end handle moves the collapsed cursor, using the same shift
            // rule measured from the cursor's line.
            if(editCtrl.isSelEndDown()) {
                /***************************************************************************
                 when ACTION_MOVE and (line count -1 ) row, select cursor and selection scroll down
                 ***************************************************************************/
                int pos;

                Rect visibleRect = new Rect();
                editCtrl.getDrawingRect(visibleRect);
                if ((layout.getLineForOffset(m_SelectBeginBackup) == editCtrl.getLineCount() - 1
                        || layout.getLineForOffset(m_SelectBeginBackup) == editCtrl.getLineCount() - 2)
                        && editCtrl.getLineCount() != 1 && visibleRect.top != 0)
                    pos =   editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() + 27 + editCtrl.getLineHeight()/2);
                else
                    pos =   editCtrl.getTouchOffset((int)e2.getX(), (int)e2.getY() - 27 - editCtrl.getLineHeight()/2);

                editCtrl.setSelection(pos);
            }
        }

        Rect thivewVisibleRect = new Rect();
        Rect thisViewInWindow = new Rect();
        editCtrl.getGlobalVisibleRect(thivewVisibleRect);


        // While a handle is dragged over a range, a finger within 90 px of the visible bottom
        // scrolls down one line, unless the end is on the last line or the drawing rect would pass
        // getScrollHeight. Within 90 px of the top it scrolls up one line unless the top would go
        // below 0. Each scroll event moves at most one line.
        if (editCtrl.getSelectEnd() != editCtrl.getSelectBegin() && (editCtrl.isSelEndDown() || editCtrl.isSelStartDown())) {
            if (e2.getRawY() > thivewVisibleRect.bottom - 90 && layout.getLineForOffset(editCtrl.getSelectEnd()) != editCtrl.getLineCount() - 1) {
                editCtrl.getDrawingRect(thisViewInWindow);
                if (thisViewInWindow.bottom + editCtrl.getLineHeight() <= editCtrl.getScrollHeight())
                    editCtrl.scrollBy(0, editCtrl.getLineHeight());
            } else if (e2.getRawY() < thivewVisibleRect.top + 90) {
                editCtrl.getDrawingRect(thisViewInWindow);
                if (thisViewInWindow.top - editCtrl.getLineHeight() >= 0)
                    editCtrl.scrollBy(0, -editCtrl.getLineHeight());
            }
        }
        return false;
    }
}
