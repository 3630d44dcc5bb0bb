package com.privenex.document.text.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener,
		View.OnTouchListener, SdCardListener,  TEConstant.Size, 
		TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, 
		PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {
	// Action Bar Layout 관련
	protected EditActionBar		m_actionBar;
	public LinearLayout mActionBarParent;
	public boolean actionBarShown = true;
	protected ImageButton m_ibScrollThumb;

	protected Handler 			m_ScrollThumbHandler = null;
	protected Runnable 			m_ScrollThumbThread = null;
	protected ToastPopup 		m_menuPopup = null;
	protected TTSManager		m_TTSmanager;
	protected EditOptionMenu 	m_formaticonMenu = null;
	public String findSearchText = "";
	public boolean isFindOpen = false;
	public int replaceCount = 0;

	protected FrameLayout m_flScrollPos;

	protected EditCtrl m_EditText;

	public Runnable	m_pendingRunnable;
	public Handler mUiHandler;
	public int searchStartBlock;
	public int mSavedScrollPos;
	public int scrollThumbHeight = 98;
	public int lastSelectEnd = 0;
	public int mTouchDownY;

	public ActionBarFocusController actionBarFocusController;
	public PopupWindow popupWindow;
	public ListView actionbarFileListView;
	public View anchorView;
	public int editorHeight;
	public Handler handler = null;

	public void setActionbarFileListView() {
		ArrayList<Integer> mImageRes = new ArrayList<Integer>();
		final List<String> mTxtRes = new ArrayList<String>();
		final List<Boolean> enabledFlags = new ArrayList<Boolean>();

		// Flags are indexed by list position and must stay in step with the row order of
		// mFileMenuItems; positions 0, 5 and 6 are always enabled, 1 to 4 follow the option menu
		// items.
		enabledFlags.add(Boolean.TRUE);
		enabledFlags.add(m_formaticonMenu.mSaveItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mSaveasItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mShareItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mPrintItem.isEnable());
		enabledFlags.add(Boolean.TRUE);
		enabledFlags.add(Boolean.TRUE);

		// Each row holds an image resource at [0] and a string resource at [1].
		for (int[] itemSet : mFileMenuItems) {
			mImageRes.add(itemSet[0]);
			mTxtRes.add(getResources().getString(itemSet[1]));
		}

		actionbarFileListView = (ListView)anchorView.findViewById(AppResources.id.actionbar_file_listview);
		actionbarFileListView.setDividerHeight(1);
		actionbarFileListView.setFadingEdgeLength(0);
		ActionbarFileMenuAdapter actionbarFileMenuAdapter =
				new ActionbarFileMenuAdapter(this, mImageRes, mTxtRes, enabledFlags);

		actionbarFileListView.setAdapter(actionbarFileMenuAdapter);
		actionbarFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectItem = getPopupListView(TextEditorActivity.this).getItemAtPosition(arg2).toString();
				// A disabled item returns before the popup is dismissed, so the popup stays open.
				if (!enabledFlags.get(arg2)) {
					return;
				} else if (getPopupWindow(TextEditorActivity.this) != null) {
					getPopupWindow(TextEditorActivity.this).dismiss();
				}

				// Actions are chosen by comparing the clicked label with mTxtRes at fixed
				// positions, so reordering the labels changes which action runs.
				if (mTxtRes.get(0).equalsIgnoreCase(selectItem)) {
					// the first item only closes the popup
				} else if (mTxtRes.get(1).equalsIgnoreCase(selectItem)) {
					setAfterSave(0);
					onSave(null);
				} else if (mTxtRes.get(2).equalsIgnoreCase(selectItem)) {
					showSaveActivity(1);
				} else if (mTxtRes.get(3).equalsIgnoreCase(selectItem)) {
					TextEditorActivity.runCloseAction(TextEditorActivity.this);
				} else if (mTxtRes.get(4).equalsIgnoreCase(selectItem)) {
					printDocument();
				} else if (mTxtRes.get(5).equalsIgnoreCase(selectItem)) {
					TextEditorActivity.runWAction(TextEditorActivity.this);
				} else if (mTxtRes.get(6).equalsIgnoreCase(selectItem)) {
					// The save dialog is offered only for unsaved changes in view mode 0;
					// otherwise the activity just finishes.
					if (m_EditText.isChanged() && getViewMode() == 0) {
						if (getPopupWindow(TextEditorActivity.this) != null) {
							getPopupWindow(TextEditorActivity.this).dismiss();
						}
						callShowSaveDialog(TextEditorActivity.this);
					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	public void setActionbarFocus(boolean isFocus) {
		this.actionBarFocusController.setFocus(isFocus);
		// Focus moves to the menu button only when not in touch mode, e.g. with a keyboard or
		// D-pad.
		if (isFocus && !m_actionBar.m_btnMenu.isInTouchMode()) {
			m_actionBar.m_btnMenu.requestFocusFromTouch();
		}
	}

	@Override
	public void setFindOptionIconSelected(boolean isSelected) {
		m_actionBar.m_btnFindOption.setSelected(isSelected);
	}

	@Override
	public void setFormatIconSelected(boolean isSelected) {
		m_actionBar.m_btnFormatIcon.setSelected(isSelected);
	}

	@Override
	public void setLastDisplayPosition() {
		Context context = getApplicationContext();
		int startSel = m_EditText.getSelectBegin();
		int blockIndex = m_EditText.getCurBlock();

		SharedPreferences pref = context.getSharedPreferences("textinfo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Stored as "selectBegin|blockIndex" under the file path as key, e.g. "120|3";
		// returnLastDisplayPosition reads the two fields back in this order.
		String saveStr = startSel + "|" + blockIndex;

		editor.putString(m_strFilePath, saveStr);
		editor.apply();
	}

	@Override
	public void setMenuButtonSelected(boolean isSelected) {
		m_actionBar.m_btnMenu.setSelected(isSelected);
	}

	@Override
	public void setReplaceOptionIconSelected(boolean isSelected) {
		m_actionBar.m_btnReplaceOption.setSelected(isSelected);
	}

	@Override
	public void setResultSaves(Intent data, Handler handler) {
		this.handler = handler;
		// The old path is kept before m_strFilePath is overwritten so the open-file list can swap
		// the entry.
		final String strOldPath = m_strFilePath;
		final String strNewPath = data.getStringExtra("key_new_file");

		m_strFilePath = strNewPath;

		TextOpenFileList.updateTextOpenPathList(strOldPath, strNewPath);

		// A sync file path in the result marks a web account; without it all web fields are
		// cleared and the service type set to 1.
		if (data.getStringExtra("key_sync_file_path") != null) {
			m_webFilepath 	 = data.getStringExtra("key_sync_file_path");
			m_webTargetId 	 = data.getStringExtra("key_sync_target_id");
			m_webStorageId = data.getStringExtra("key_sync_storage_id");
			m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount = true;
		} else {
			m_webAbsolutePath = null;
			m_webFilepath   = null;
			m_webFileId     = null;
			m_webTargetId   = null;
			m_webStorageId = null;
			m_webContenetSrc= null;
			m_webServicetype= 1;
			m_bIsWebAccount = false;
		}

		// Recent File 추가.
		if (m_webServicetype == -1) {
			RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);
		}

		// Recent File 저장.
		RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);

		// Save.
		if (m_EditText.isNewFile() && getAfterSave() == 1) {
			new TextEditorActivity.SaveTask(1).start();
		} else {
			new TextEditorActivity.SaveTask(0).start();
		}
	}

	@Override
	public void setScrollThumbTimer() {
		// The runnable and handler are created once and reused.
		if(m_ScrollThumbThread == null) {
			m_ScrollThumbThread = new Runnable() {
				public void run() {
					if(m_ibScrollThumb.isPressed() == false) {
						hideScrollThumb();
					}
				}
			};
		}
		if(m_ScrollThumbHandler == null) {
			m_ScrollThumbHandler = new Handler();
		} else {
			// Removing the pending callback restarts the timer, so the thumb hides 2000 ms after
			// the last call, and not while it is pressed.
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}

		if (m_EditText.isEnableScroll())
			showScrollThumb();
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, 2000);

	}

	@Override
	public void setShowMode(int nShowMode) {
		// Popups are dismissed and their callbacks removed before any mode switch.
		if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing()) {
			m_EditText.dismissPopup();
		}
		m_EditText.removePopupCallback();

		switch(nShowMode) {
			case 1:
			{
				if( m_menuPopup != null && m_menuPopup.isShowing() ) {
					m_menuPopup.dismiss();
				}
				// Show mode 5 hides the action bar parent; leaving it for mode 1 makes it visible
				// again.
				if (getShowMode() == 5) {
					mActionBarParent.setVisibility(View.VISIBLE);
				}

				if (getViewMode() == 0) {
					m_EditText.setCursorVisible(true);
				} else {
					m_EditText.setCursorVisible(false);
				}

				m_actionBar.m_edtFindModeSearch.setText("");
				findSearchText = "";

				// 액션바 세팅.
				if (actionBarShown || getResources().getConfiguration().orientation != 2) {
					m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					m_actionBar.m_btnUndo.setVisibility(View.GONE);
					m_actionBar.m_btnRedo.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
					m_llTTSbar.setVisibility(View.GONE);

					// Leaving find or replace mode collapses the selection to its end.
					if (m_nShowMode == 2 || m_nShowMode == 3) {
						m_EditText.setSelection(m_EditText.getSelectEnd());
					}

					// Undo and redo appear only when the view mode is neither 1 nor 2 and the text
					// has changed.
					if (getViewMode() != 1 && getViewMode() != 2 && m_EditText.isChanged()) {
						// on a phone, the title shows only at 90 and 270 degree rotation
						if(Utils.isPhone(this)) {
							Display display = getWindowManager().getDefaultDisplay();
							switch (display.getRotation()) {
							case Surface.ROTATION_0:
								m_actionBar.m_tvTitle.setVisibility(View.GONE);
								break;
							case Surface.ROTATION_90:
								m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
								break;
							case Surface.ROTATION_180:
								m_actionBar.m_tvTitle.setVisibility(View.GONE);
								break;
							case Surface.ROTATION_270:
								m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
								break;
							}
						}
						m_actionBar.m_btnUndo.setVisibility(View.VISIBLE);
						m_actionBar.m_btnRedo.setVisibility(View.VISIBLE);
						m_actionBar.m_llTTS.setVisibility(View.GONE);
						m_llTTSbar.setVisibility(View.GONE);
					}
				} else {
					m_actionBar.m_llActionBar.setVisibility(View.GONE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
				}
			}
			break;
			case 2:
			{
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.VISIBLE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);
				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				m_EditText.hideSoftKeyboard();
				if (findSearchText != null) {
					m_actionBar.m_edtFindModeSearch.setText(findSearchText);
				}
				m_EditText.setSelection(m_EditText.getSelectEnd());
				m_actionBar.m_edtFindModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
			}
			break;
			case 3:
			{
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.VISIBLE);
				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				m_EditText.hideSoftKeyboard();
				if (m_actionBar.m_edtReplaceModeSearch != null) {
					// The replace search field is prefilled with the current find text, and the
					// replace word is cleared.
					m_actionBar.m_edtReplaceModeSearch.setText(m_actionBar.m_edtFindModeSearch.getText());
				}
				if (m_actionBar.m_edtReplaceModeReplaceWord != null) {
					m_actionBar.m_edtReplaceModeReplaceWord.setText("");
				}
				replaceCount = 0;
				m_actionBar.m_edtReplaceModeSearch.requestFocus();
				// Puts the cursor at the end of the prefilled search text.
				m_actionBar.m_edtReplaceModeSearch.setSelection(m_actionBar.m_edtReplaceModeSearch.getText().length());
				m_EditText.showSoftKeyboard();
			}
			break;
			case 4:
			{
				m_EditText.hideSoftKeyboard();
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);
				m_actionBar.m_llTTS.setVisibility(View.VISIBLE);
				m_llTTSbar.setVisibility(View.VISIBLE);
				// The TTS bar takes focus only if nothing else holds it.
				if(getCurrentFocus() == null) {
					m_actionBar.m_llTTS.requestFocus();
				}
				setTTSToolbarEnable(false);
			}
			break;
			case 5:
			{
				mActionBarParent.setVisibility(View.GONE);
		}
			break;
		}
		// Stored last, so the branches above still read the previous mode through m_nShowMode and
		// getShowMode.
		m_nShowMode = nShowMode;
		}

	@Override
	public void setTTSMode(int nTTSMode) {
		m_ttsMode = nTTSMode;
		// Other modes leave the title unchanged but are still passed to the manager.
		switch(m_ttsMode) {
		case 1:
			m_actionBar.m_tvTTSTitle.setText(AppResources.string.te_tts_title_whole);
			break;
		case 2:
			m_actionBar.m_tvTTSTitle.setText(AppResources.string.te_tts_title_selected);
			break;
		}
		m_TTSmanager.setTTSMode(m_ttsMode);
	}

	@Override
	public void setTitleText() {
		final String strFile = m_strFile;
		setScrollThumbTimer();
		m_actionBar.m_tvTitle.setText(strFile);
	}

	@Override
	public void setToolbarFocus() {
		m_ttsbarBtnPlay.requestFocus();
	}

	@Override
	public void setUserMenuButtonSelected(boolean selected) {
	}

	@Override
	public void setViewMode(int nViewMode) {
		m_ViewMode = nViewMode;
		m_actionBar.setViewMode(m_ViewMode);

		switch(nViewMode) {
		case 0:
		{
			if(m_EditText != null) {
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
				// View mode 0 resizes the window for an always-visible keyboard; modes 1 and 2
				// keep it hidden.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
		break;
		case 1:
		case 2:
		{
			if(m_EditText != null) {
				m_EditText.setCursorVisible(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				m_EditText.hideSoftKeyboard();
			}
		}
		break;
		}
	}

	public void showSaveActivity(int nMode) {
		Intent intent = getSaveAsIntent();

		intent.putExtra("key_filename", 19);
		intent.putExtra("key_current_file",m_strFilePath);
		intent.putExtra("key_content_mode", 8);
		intent.putExtra("key_save_mode", nMode);
		intent.putExtra("INTCMD", mInternalCmdType);

		if (Utils.isPhone(getApplicationContext())) {
			// Phones use an activity and other devices a dialog, both with request code 12, so one
			// result path handles both.
			startActivityForResult(intent, 12);
		} else {
			onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
		}

	}

	public void showScrollThumb() {
		// if all text is displayed then do not show scroll bar.
		if (m_EditText.getHeight() >= m_EditText.getScrollHeight()) {
			return;
		}

		// a new file with at most one line shows no scroll thumb.
		if (m_EditText.isNewFile() && m_EditText.getLineCount() <= 1) {
			return;
		}
		// Show mode 4 never shows the thumb.
		if (getShowMode() == 4) {
			return;
		}

		m_flScrollPos.setVisibility(View.VISIBLE);
		m_ibScrollThumb.setVisibility(View.VISIBLE);
	}

 	@Override
	public void ttsButtonImageChange(boolean mIsPlay) {
	 	// A true argument shows the play icon and marks the manager as not playing; false shows
	 	// pause and marks it playing.
	 	if(mIsPlay) {
	        m_ttsbarBtnPlay.setImageResource(AppResources.drawable.btn_tts_play);
	        m_TTSmanager.setIsPlay(false);
	    } else {
	        m_ttsbarBtnPlay.setImageResource(AppResources.drawable.btn_tts_pause);
	        m_TTSmanager.setIsPlay(true);
	    }
	}

	@Override
	public void undoredoStateChange() {
		if(m_EditText.hasMoreUndo()) {
			m_actionBar.m_btnUndo.setEnabled(true);
		} else {
			m_actionBar.m_btnUndo.setEnabled(false);
		}

		if(m_EditText.hasMoreRedo()) {
			m_actionBar.m_btnRedo.setEnabled(true);
		} else {
			m_actionBar.m_btnRedo.setEnabled(false);
		}

		m_actionBar.m_btnUndo.invalidate();
		m_actionBar.m_btnRedo.invalidate();
	}

	@Override
	public LinearLayout getTTSToolbar() {
		return m_llTTSbar;
	}

	public synchronized void replaceViewProcess(String search,
			int MatchPos, boolean bFrwrd, boolean bRepeat) {
		int GotoPos;
		// MatchPos -1 means no match: the cursor returns to searchStartBlock and mSavedScrollPos,
		// and isFindOpen is reset.
		if (MatchPos == -1) {
			m_actionBar.m_btnReplaceNextFind.setEnabled(false);
			// After an earlier match no toast is shown, and the next button is enabled again only
			// for a forward search.
			if (isFindOpen) {
				if (bFrwrd) {
					m_actionBar.m_btnReplaceNextFind.setEnabled(true);
				}
			} else {
				// bRepeat chooses between the end-of-search and the search-failed message.
				if (bRepeat)
					Toast.makeText(this, AppResources.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, AppResources.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			moveCursorTo(searchStartBlock, mSavedScrollPos);
			isFindOpen = false;
		} else {
			// MatchPos is relative to the current block, e.g. match 15 in a block starting at 4096
			// selects from 4111 to 4111 plus the search length.
			GotoPos = MatchPos + m_EditText.getBlockStartOffset();
			m_EditText.setSelection(GotoPos, GotoPos + search.length());
			isFindOpen = true;
		}
	}


	@Override
	public void returnLastDisplayPosition() {
		Context context = getApplicationContext();
		SharedPreferences spf = context.getSharedPreferences("textinfo", Activity.MODE_PRIVATE);

		String loadStr = spf.getString(m_strFilePath ,"null");

		// "null" is the default passed to getString, so it means no position was stored for this
		// path.
		if(loadStr.equals("null")) {
			return;
		}

		StringTokenizer st = new StringTokenizer(loadStr, "|");

		// Token order must match setLastDisplayPosition: selection start first, block index
		// second.
		int savedSelectPos = Integer.parseInt(st.nextToken());
		int savedBlockIndex = Integer.parseInt(st.nextToken());

		// A saved selection of -1 leaves the current position alone.
		if (savedSelectPos == -1) {
			return;
		}

		// The block is restored only if its index is valid for the block count loaded now.
		if (savedBlockIndex != -1 && savedBlockIndex < m_EditText.getBlockCount()) {
			// The block is reloaded only when it differs from the current one.
			if (savedBlockIndex != m_EditText.getCurBlock()) {
				m_EditText.loadBlock(savedBlockIndex, true);
			}

			if (savedSelectPos != m_EditText.getSelectionStart()) {
				try {
					m_EditText.setSelection(savedSelectPos);
					m_EditText.setSelection(lastSelectEnd);
				} catch (IndexOutOfBoundsException e) {
					m_EditText.loadBlock(0, true);
					m_EditText.setSelection(0);
				}
			}
		}
	}
}
