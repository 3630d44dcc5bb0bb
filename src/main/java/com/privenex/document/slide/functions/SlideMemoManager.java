/*
 * Drives slide memos: it keeps the memo panel, and on tablets a memo dialog, in step with
 * MemoAPI's active memo. Before it switches memos or hides, it writes unsaved edits back through
 * setMemo. Next and previous load the neighbouring memo through setActiveMemoId, which also moves
 * the slide view to that memo's page. At the last or first memo, a confirm dialog can jump to page
 * 1 or to the last page and continue from there. Delete requests come from the popup, go through
 * memoFunctions, and then hide the memo UI.
 */
package com.privenex.document.slide.functions;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.memo.MemoManager;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.document.word.functions.UiMemoListDialog;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideMemoManager extends MemoManager implements MemoManager.SlideMemoFunctions {
    
    public EvBaseViewerFragment viewerFragment;
    /**
     * Set to this in the constructor, so buttons and dialog callbacks reach this class's own
     * methods unless setInterface swaps in another implementation.
     */
    public SlideMemoFunctions memoFunctions;
    
    public SlideMemoDeleteMoreMenuPopupWindow deleteMorePopup;
    public UiMemoDialog memoDialog = null;
    public UiMemoListDialog memoListDialog;
    
    public SlideMemoManager(EvBaseViewerFragment fragment) {
        super(fragment.getActivity());
        
        viewerFragment = fragment;
        
        // Must precede the dialog's creation because the dialog callbacks call through
        // memoFunctions.
        setInterface(this);
        
        memoDialog = new UiMemoDialog(viewerFragment, new UiMemoDialog.onPanelHideListener() {
            
            @Override
            public void onMovePrev() {
                memoFunctions.MemoPrev();
            }
            
            @Override
            public void onMoveNext() {
                memoFunctions.MemoNext();
            }
            
            @Override
            public void onDismiss() {
                // Dismissing while in delete mode opens the memo list dialog with the slide delete
                // choices instead of hiding the memo UI.
                if (memoDialog.getDeleteMode()) {
                    memoDialog.setDeleteMode(false);
                    String[] deleteTypeString = mActivity.getResources().getStringArray(R.array.slide_memo_delete_list);
                    memoListDialog = new UiMemoListDialog(viewerFragment, R.string.dm_comment_edit, deleteTypeString);
                    memoListDialog.show();
                } else {
                    hide();
                }
            }
        });
    }
    
    @Override
    public void MemoAllDelete() {
        MemoAPI.getInstance().deleteAllMemo();
        // Clears the modified flag before hide so that hide does not write the panel's stale text
        // back after the deletion.
        mContentPanel.clearContentModified();
        hide();
    }

    @Override
    public void MemoCurrentDelete() {
        // An active id of -1 means no memo is active; then nothing is deleted and the UI stays as
        // it is.
        if (MemoAPI.getInstance().getActiveMemoId() != -1) {
            MemoAPI.getInstance().deleteMemo();
            mContentPanel.clearContentModified();
            hide();
        }
    }
    
    @Override
    public void MemoCurrentSlideDelete() {
        MemoAPI.getInstance().deleteCurrentSlideMemo();
        mContentPanel.clearContentModified();
        hide();
    }

    @Override
    public void MemoNext() {
        // If a next memo exists but none is active, nothing happens. If there is no next memo, the
        // confirm dialog appears only when the current memo is the last one.
        int nextMemoId = MemoAPI.getInstance().getNextMemoId();
        if (nextMemoId != -1) {
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                if (mContentPanel.isContentModified()) {
                    // Panel edits are saved before dialog edits; when both are modified, the
                    // dialog text is written last.
                    MemoAPI.getInstance().setMemo(mContentPanel.getText());
                }
                
                if(memoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(memoDialog.getText());
                }
                
                setActiveMemoId(nextMemoId, 0);
                if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                    // nextMemo runs only if setActiveMemoId left an active memo.
                    MemoAPI.getInstance().nextMemo();
                }
            }
        } else {
            if(MemoAPI.getInstance().getMemoId() == MemoAPI.getInstance().getLastMemoId()) {
                saveCurrentMemo();
                if (MemoAPI.getInstance().getActiveMemoId() != -1 && memoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(memoDialog.getText());
                }
                // Edits are saved before the dialog opens, so they are kept whichever button the
                // user chooses.
                viewerFragment.onDialog(DialogViewType.MEMO_NEXT, nextConfirmListener);
            }
        }
    }
    
    public DialogInterface.OnClickListener nextConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            
            // Only the positive button acts. It moves to page 1, clears the memo state and then
            // loads the next memo from there.
            if(which == DialogInterface.BUTTON_POSITIVE) {
                viewerFragment.getSurfaceView().setPageInfoMemoMove(true);
                (SlideManagerAPI.getInstance()).slideMove(1);
                MemoAPI.getInstance().clearMemo();
                moveNextMemo();
            }
        }
    };
    
    /**
     * Unlike MemoNext, this neither checks for an active memo nor saves dialog edits; it runs
     * after clearMemo from the confirm dialog.
     */
    public final void moveNextMemo() {
        int nextMemoId = MemoAPI.getInstance().getNextMemoId();
        if (nextMemoId != -1) {
            if (mContentPanel.isContentModified()) {
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            }
            
            setActiveMemoId(nextMemoId, 0);
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                MemoAPI.getInstance().nextMemo();
            }
        }
    }

    @Override
    public void MemoPrev() {
        // Mirrors MemoNext: the prev memo id is used, and the confirm dialog appears only when the
        // current memo is the first one.
        int prevMemoId = MemoAPI.getInstance().getPrevMemoId();
        if (prevMemoId != -1) {
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                if (mContentPanel.isContentModified()) {
                    MemoAPI.getInstance().setMemo(mContentPanel.getText());
                }
                
                if(memoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(memoDialog.getText());
                }
                
                setActiveMemoId(prevMemoId, 0);
                if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                    MemoAPI.getInstance().prevMemo();
                }
            }
        } else {
            if(MemoAPI.getInstance().getMemoId() == MemoAPI.getInstance().getFirstMemoId()) {
                saveCurrentMemo();
                if (MemoAPI.getInstance().getActiveMemoId() != -1 && memoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(memoDialog.getText());
                }
                viewerFragment.onDialog(DialogViewType.MEMO_PREV, prevConfirmListener);
            }
        }
    }
    
    public DialogInterface.OnClickListener prevConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            
            // On the positive button, the view moves to the last page before the previous memo is
            // looked up from there.
            if(which == DialogInterface.BUTTON_POSITIVE) {
                viewerFragment.getSurfaceView().setPageInfoMemoMove(true);
                (SlideManagerAPI.getInstance()).slideLastPageMove();
                MemoAPI.getInstance().clearMemo();
                movePrevMemo();
            }
        }
    };
    
    public final void movePrevMemo() {
        int prevMemoId = MemoAPI.getInstance().getPrevMemoId();
        if (prevMemoId != -1) {
            if (mContentPanel.isContentModified()) {
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            }
            setActiveMemoId(prevMemoId, 0);
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                MemoAPI.getInstance().prevMemo();
            }
        }
    }
    
    @Override
    public void hide() {
        // Order matters: panel edits are saved while the memo is still active. Then the active id
        // is reset to getMemoId, dialog edits are saved, and the modified flag is cleared last so
        // the next edit starts clean.
        mContentPanel.hide();
        
        if (MemoAPI.getInstance().getActiveMemoId() != -1) {
            if (mContentPanel.isContentModified()) {
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            }
        }
        
        MemoAPI.getInstance().setActiveMemoId(MemoAPI.getInstance().getMemoId());
        
        if(memoDialog.isContentModified()) {
            MemoAPI.getInstance().setMemo(memoDialog.getText());
        }
        
        memoDialog.hide();
        
        mContentPanel.clearContentModified();
        
        // Only phones tell MemoAPI to hide the memo.
        if (Utils.isPhone(mActivity)) {
            MemoAPI.getInstance().hideMemo();
        }
    }
    
    public final void saveCurrentMemo() {
        if (MemoAPI.getInstance().getActiveMemoId() != -1) {
            if (mContentPanel.isContentModified()) {
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            }
        }
    }
    
    @Override
    public void initListener() {
        // The buttons must be found before initMemoDeleteMoreMenuPopupWindow, which uses
        // mDeleteBtn as the popup's anchor; the delete button's click handler is set there.
        mNextBtn = (ImageButton) mButtonView.findViewById(R.id.next_btn);
        mPrevBtn = (ImageButton) mButtonView.findViewById(R.id.prev_btn);
        mDeleteBtn = (ImageButton) mButtonView.findViewById(R.id.delete_btn);
        
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                memoFunctions.MemoNext();
            }
        });
        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                memoFunctions.MemoPrev();
            }
            
        });
        
        initMemoDeleteMoreMenuPopupWindow();
    }
    
    @Override
    public void initMemoDeleteMoreMenuPopupWindow() {
        
        // Built with a null listener; initButtonProcess supplies the real one right after.
        deleteMorePopup = new SlideMemoDeleteMoreMenuPopupWindow(mActivity, R.string.memo_delete_current, R.string.memo_delete_current_slide, R.string.memo_delete_all, null);
        deleteMorePopup.initButtonProcess(mDeleteBtn, new SlideMemoDeleteMoreMenuPopupWindow.onSlideDeleteBtnClickListener() {
            // Each delete callback returns true, so the popup closes after any deletion.
            @Override
            public boolean onCurrentItemClick() {
                memoFunctions.MemoCurrentDelete();
                return true;
            }
            @Override
            public boolean onAllItemClick() {
                memoFunctions.MemoAllDelete();
                return true;
            }
            @Override
            public void onPopupShow() {
            }
            @Override
            public boolean onCurrentPageDeleteClick() {
                memoFunctions.MemoCurrentSlideDelete();
                return true;
            }
        }, mContentPanel.getContentTextView());
        
        // Re-anchors the popup each time the panel's layout changes, so the popup follows the
        // panel.
        mContentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                deleteMorePopup.updateAnchorView();
            } 
        });
    }
    
    @Override
    public void onLocaleChanged() {
        mContentPanel.onLocaleChanged();
        
        // Updates the panel and then the popup so both labels switch language.
        deleteMorePopup.onLocaleChanged();
    }
    
    @Override
    public void setActiveMemoId(int id, int NullValue) {
        // Loads the memo text into the panel, then reads author, date and page from MemoAPI to
        // build the header and pick the slide.
        mContentPanel.setText(MemoAPI.getInstance().getActiveMemo(id));
        
        final String author = MemoAPI.getInstance().getMemoAuthor();
        final String date = MemoAPI.getInstance().getMemoDate();
        final int pageNum = MemoAPI.getInstance().getMemoPageNum();
        // The date text is parsed with this pattern, which includes milliseconds; strTime puts the
        // author before the formatted time.
        final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        
        String strTime = author + " " + getMemoTime(date, dateFormat);

        // Tablets show the memo as a dialog placed at the selected object's start point, at fixed
        // sizes from dimens. The dialog is editable except in view mode.
        if(Utils.isTablet(mActivity)) {
            PhObjectDefine.OBJECT_INFO objInfo = viewerFragment.getScreenView().getGestureProc().getObjectProc().getObjectInfo();
            
            memoDialog.create(strTime, MemoAPI.getInstance().getActiveMemo(id), objInfo.startRangePoint.x, objInfo.startRangePoint.y,
                    (int) viewerFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width), (int) viewerFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height), NullValue);
            memoDialog.setTextEnabled(!viewerFragment.isViewMode());
        }
        
        // An empty or null author leaves the panel's author and time lines as they were.
        if (author != null && author.length() > 0) {
            mContentPanel.setAuthorText(author);
            mContentPanel.setSubText(getMemoTime(date, dateFormat));
        }
        
        // The text loaded above counts as unmodified, so it is not written back on the next switch
        // or hide.
        mContentPanel.clearContentModified();
        
        MemoAPI.getInstance().setActiveMemoId(id);
        // The memo-move flag is set before the slide moves to the memo's page.
        viewerFragment.getSurfaceView().setPageInfoMemoMove(true);
        (SlideManagerAPI.getInstance()).slideMove(pageNum);
        
        setButtonEnabled();
        
        if(memoDialog != null) {
            memoDialog.setButtonEnabled();
        }
    }

    public void setInterface(SlideMemoFunctions functions) {
        memoFunctions = functions;
    }
    
    @Override
    public void show() {
        // The Handler is created on the calling thread's looper. On phones the panel is shown on a
        // later pass of that loop, while focus is requested right away.
        initLayout();
        
        viewerFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
         
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(mContentPanel != null) {
                    if (Utils.isPhone(mActivity)) {
                        mContentPanel.show();
                    }
                } 
            }
        });
        
        mContentPanel.setContentRequestFocus();
    }
}
