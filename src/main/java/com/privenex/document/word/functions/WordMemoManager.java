/*
 * Manages memos in the Word viewer on top of MemoManager. Memos are shown in a popup memo dialog
 * on tablets and in the inherited content panel on phones. Navigation and hiding first write any
 * modified text from the panel or dialog into the active memo through MemoAPI, then clear the
 * modified flags, so edits are saved before the active memo changes. An active id of -1 means no
 * memo; MemoNext, MemoPrev and MemoCurrentDelete return early on it, and hide sets it. Panel and
 * dialog choice use Utils.isPhone in hide and show, but Utils.isTablet in setActiveMemoId and
 * updateNavButtons.
 */
package com.privenex.document.word.functions;

import android.content.res.Configuration;
import android.os.Handler;

import com.privenex.base.CMLog;
import com.privenex.common.memo.MemoManager;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.Arrays;

public class WordMemoManager extends MemoManager implements MemoManager.MemoFunctions
{
	public UiMemoDialog memoDialog = null;
	public UiMemoListDialog memoListDialog;
    public EvBaseViewerFragment fragment;

    public WordMemoManager(EvBaseViewerFragment fragment)
    {
        super(fragment.getActivity());
        this.fragment = fragment;

        // Registers this instance as the MemoFunctions implementation; the dialog's prev and next
        // callbacks go through mInterface rather than calling this object directly.
        setInterface(this);
		// For Word
		memoDialog = new UiMemoDialog( fragment, new UiMemoDialog.onPanelHideListener()
		{
			@Override
			public void onDismiss()
			{
				// In delete mode, a dismiss opens a list of delete choices instead of hiding the
				// memo. The flag is cleared first so the next dismiss hides normally.
				if (memoDialog.getDeleteMode())
				{
					memoDialog.setDeleteMode(false);
					String [] itemArray = mActivity.getResources().getStringArray(R.array.word_memo_delete_list);
					memoListDialog = new UiMemoListDialog(WordMemoManager.this.fragment, R.string.dm_comment_edit, itemArray );
					memoListDialog.show();
				}
				else
				{
					WordMemoManager.this.hide();
				}
			}

			@Override
			public void onMovePrev()
			{
				mInterface.MemoPrev();
			}

			@Override
			public void onMoveNext()
			{
				mInterface.MemoNext();
			}
		});
    }

	@Override
	public void MemoAllDelete() {
		MemoAPI.getInstance().deleteAllMemo();
		mContentPanel.clearContentModified();
		hide();
	}

	@Override
	public void MemoCurrentDelete() {

		// With no active memo there is nothing to delete, so the panel and dialog are left as they
		// are.
		if( MemoAPI.getInstance().getActiveMemoId() == -1 )
			return;

		MemoAPI.getInstance().deleteMemo();
		mContentPanel.clearContentModified();
		hide();

	}

	@Override
	public void MemoNext() {
		if( MemoAPI.getInstance().getActiveMemoId() == -1 )
			return;

		int nextId = MemoAPI.getInstance().getNextMemoId();
		// -1 means there is no next memo, so the current memo stays active and unchanged.
		if( nextId == -1 )
			return;

		if( mContentPanel.isContentModified() )
			MemoAPI.getInstance().setMemo( mContentPanel.getText() );

        if (memoDialog.isContentModified()) {
            MemoAPI.getInstance().setMemo(memoDialog.getText());
        }

		mContentPanel.clearContentModified();
		memoDialog.clearContentModified();
		setActiveMemoId( nextId, 0 );

		if( MemoAPI.getInstance().getActiveMemoId() != -1 ) {
		    MemoAPI.getInstance().nextMemo();
        }

	}

	@Override
	public void MemoPrev() {

		if( MemoAPI.getInstance().getActiveMemoId() == -1 )
			return;

		// nextId here holds the previous memo's id; as in MemoNext, -1 stops the move.
		int nextId = MemoAPI.getInstance().getPrevMemoId();
		if( nextId == -1 )
			return;

		if( mContentPanel.isContentModified() )
			MemoAPI.getInstance().setMemo( mContentPanel.getText() );

        if (memoDialog.isContentModified()) {
            MemoAPI.getInstance().setMemo(memoDialog.getText());
        }
		mContentPanel.clearContentModified();
		memoDialog.clearContentModified();
		setActiveMemoId( nextId, 0 );

		if( MemoAPI.getInstance().getActiveMemoId() != -1 ) {
		    MemoAPI.getInstance().prevMemo();
        }
	}

	/**
	 * Pending text is saved only while a memo is active. The modified flag is always cleared and
	 * the panel or dialog always hidden, and then the engine's active id is reset to -1.
	 */
	@Override
	public void hide() {
		if (Utils.isPhone(mActivity))
        {
            if(MemoAPI.getInstance().getActiveMemoId() != -1) {
                if( mContentPanel.isContentModified() )
                    MemoAPI.getInstance().setMemo( mContentPanel.getText() );
            }
            mContentPanel.clearContentModified();
            mContentPanel.hide();
        }
		else
        {
            if (MemoAPI.getInstance().getActiveMemoId() != -1)
            {
                if (memoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(memoDialog.getText());
                }
            }
            memoDialog.clearContentModified();
            memoDialog.hide();
		}
		MemoAPI.getInstance().setActiveMemoId(-1);
		MemoAPI.getInstance().hideMemo();

		// Any orientation other than portrait restores the action bar and ruler that show hides on
		// phones in that orientation.
		if( mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ) {
		    if( fragment.getMainActionBar() != null ) {
                fragment.getMainActionBar().show();
                fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
            }
        }

        if (fragment.isViewMode()) {
            // Uses the content panel's window token for the keyboard on both device kinds.
            EvUtil.hideIme(mActivity, mContentPanel.getContentTextView().getWindowToken());
        }
	}

	@Override
	public boolean isShown()
	{
		return memoDialog.isPopupWindow() || super.isShown();
	}

	/**
	 * Prev is disabled on the first memo and next on the last. With first 3, last 9 and currId 3,
	 * prev is off and next on; with a single memo, first equals last, so both are off.
	 * mFirstMemoId and mLastMemoId come from updateSimpleMemo.
	 */
	public final void updateNavButtons( int currId ) {
        if(Utils.isTablet(mActivity) ) {
            if( memoDialog != null ) {
                memoDialog.setWordButtonEnabled(currId, mFirstMemoId, mLastMemoId);
            }
        } else {
            if( mPrevBtn != null ) {
                mPrevBtn.setEnabled(mFirstMemoId != currId);
            }

            if( mNextBtn != null ) {
                mNextBtn.setEnabled(mLastMemoId != currId);
            }
        }
    }

	@Override
	public void onMenuButtonShow()
	{
		MemoAPI.getInstance().getActiveMemoId();
	}

    @Override
    public void setActiveMemoId(final int id, int option) {
        mContentPanel.setText( MemoAPI.getInstance().getActiveMemo(id) );

        String authorText = MemoAPI.getInstance().getMemoAuthor();
        String timeText = MemoAPI.getInstance().getMemoDate();
        // Author plus the memo date formatted by getMemoTime; the pattern expects a UTC timestamp
        // ending in Z.
        String authorInfo = authorText + " " + getMemoTime( timeText, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        if(Utils.isTablet(mActivity) ) {
            // The tablet dialog is placed at the start point of the current object's range and
            // sized from the memo dimension resources. Its text is read-only in view mode.
            PhObjectDefine.OBJECT_INFO objInfo = fragment.getScreenView().getGestureProc().getObjectProc().getObjectInfo();
            memoDialog.create(authorInfo, MemoAPI.getInstance().getActiveMemo(id),
                    objInfo.startRangePoint.x, objInfo.startRangePoint.y,
                    (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                    (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height), option);

            memoDialog.setTextEnabled(!fragment.isViewMode());
        } else {
            mContentPanel.setText( MemoAPI.getInstance().getActiveMemo(id) );

            // The phone panel gets an author and time line only when the author text is non-null
            // and non-empty.
            if (authorText != null) {
                if (authorText.length() > 0) {
                    mContentPanel.setAuthorText(authorText);
                    mContentPanel.setSubText(getMemoTime(timeText, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                }
            }
        }

        // Cleared after the text is loaded, so the save checks in hide and navigation start from
        // an unmodified state.
        mContentPanel.clearContentModified();
        // The engine's active id is set before updateNavButtons compares it with the first and
        // last memo ids.
        MemoAPI.getInstance().setActiveMemoId(id);
        updateNavButtons(id);
    }

	@Override
	public void show() {
		// initLayout runs on every show; on tablets, nothing else here makes a memo visible beyond
		// the background-change event.
		initLayout();

        fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

        if (Utils.isPhone(mActivity)) {
            // new Handler() binds to the calling thread's Looper, so show must run on a thread
            // that has one. The panel is shown on a later pass of that Looper, while enabling and
            // focus happen at once.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContentPanel != null)
                        mContentPanel.show();
                }
            });
            mContentPanel.setContentEnable(true);
            mContentPanel.setContentRequestFocus();

            if( mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ) {
                if( fragment.getMainActionBar() != null ) {
                    fragment.getMainActionBar().hide(true);
                    fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Sets the engine's active simple memo and records the first and last ids for
     * updateNavButtons. For [4, 7, 12], first becomes 4 and last 12. On null, the previous bounds
     * stay; an empty non-null array would make memoIdArr[0] throw.
     */
    public void updateSimpleMemo( int active_id ) {

        MemoAPI.getInstance().setActiveSimpleMemoId(active_id);
        int[] memoIdArr = MemoAPI.getInstance().getSimpleMemoIdArray();
        if( memoIdArr != null ) {
            mFirstMemoId = memoIdArr[0];
            mLastMemoId = memoIdArr[memoIdArr.length-1];
            CMLog.d("[WordMemoManager]", "[updateSimpleMemo] memoIdArr : " + Arrays.toString(memoIdArr));
        } else {
            CMLog.e("[WordMemoManager]", "[updateSimpleMemo] memoIdArr : null");
        }

    }
}
