package com.privenex.document.text.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.porting.PLFile;
import java.io.File;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface{
	public boolean fileLoaded = false;
	public boolean isSaving = false;
	public boolean isUndoing = false;
	public boolean isRedoing = false;
	public boolean isFindOpen = false;
	public boolean isReplaceOpen = false;
	public boolean isSelectionMode = false;
	protected Handler m_Handler = null;
	protected EditCtrl m_EditText;
	protected EditActionBar m_actionBar;
	public int mSavedScrollPos;
	public int searchStartBlock;
	public int currentBlockIndex;
	public int findMode = 0;
	public String lastSearchText = "";
	public String isFindForward = "";
	public int findIndex = 0;
	public boolean lastMatchCase;
	public boolean lastWholeWord;
	public boolean lastSearchWrap;
	public String isMatchCase = "";
	public int currentBlock = 0;
	public int findPosition;

	/** Background threads that run while a progress dialog is shown */
	public class FindTask extends Thread {
		public ProgressDialog progressDialog = null;
		public int searchMode;
		public int result = -1;

		public FindTask(int mode) {
			this.searchMode = mode;

			// The constructor shows a dialog and touches the editor, so it must run on the UI
			// thread; run() does the search off it.
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_progress_searching, false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.setFlingFlag(false);
			m_EditText.loadBuffer();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling only raises the stop flag; the search thread still finishes and
					// posts its view step.
					setFindStopflag(true);
				}
			});
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			// A search text with a special character turns replacing off before the search runs.
			if (containsSpecialCharacter(TextEditorActivity.this, m_actionBar.m_edtFindModeSearch.getText().toString()) == true)
				setReplacing(TextEditorActivity.this, false);


			// Mode 0 searches forward and mode 1 searches backward in the find field, and mode 2
			// searches forward in the replace field. Any other mode leaves result at -1.
			switch(this.searchMode){
			case 0:
				result = findNextText(m_actionBar.m_edtFindModeSearch.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this), true);
				break;

			case 1:
				result = findPreText(m_actionBar.m_edtFindModeSearch.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this), false);
				break;

			case 2:
				result = findNextText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this), true);
				break;
			}

			// reload the editor when the search moved to another block
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (m_EditText.getCurBlock() != getCursorPos(TextEditorActivity.this)) {
						m_EditText.loadBlock(getCursorPos(TextEditorActivity.this), false);
					}
				}
			});

			// Queued 200 ms after the block reload post, so the view step runs on the reloaded
			// block.
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch(searchMode){	
					case 0:			
						findNextViewProcess(searchMode, m_actionBar.m_edtFindModeSearch.getText().toString(), result,true);
						break;

					case 1:
						findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), result);
						break;

					case 2:
						findNextViewProcess(searchMode, m_actionBar.m_edtReplaceModeSearch.getText().toString(), result, true);
						break;	
					}

					// The dialog is dismissed only here, after the view step, whether the search
					// found a match or not.
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 200);
		}
	}

	public class ReplaceTask extends Thread {
		public int foundOffset = -1;
		public boolean isReplaced = false;
		public ProgressDialog progressDialog = null;

		public ReplaceTask() {
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_replace, false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
			// The replacement runs here in the constructor, on the constructing thread, before
			// run() starts searching for the next match.
			isReplaced = replaceText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this));
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			foundOffset = findNextText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this), true);
		
			// isReplaced stays true only when a replacement happened and no further match was
			// found.
			if(isReplaced && (foundOffset != -1)) {
				isReplaced = false;
			}
			
			// reload the editor when the next match is in another block
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (m_EditText.getCurBlock() != getCursorPos(TextEditorActivity.this)) {
						// Converts the block-relative match offset to a file offset, so it can be
						// re-indexed after loadBuffer; for example, block start 4096 plus offset
						// 10 gives 4106.
						foundOffset = m_EditText.getBlockOffsetInFile(getCursorPos(TextEditorActivity.this)) + foundOffset;
						m_EditText.setCurBlock(getCursorPos(TextEditorActivity.this));
						m_EditText.loadBuffer();
						int blkIdx = m_EditText.getBlockIndexFromOffset(foundOffset);
						if (blkIdx != getCursorPos(TextEditorActivity.this)) {
							setCursorPos(TextEditorActivity.this, blkIdx);
						}
						// Converts the file offset back to an offset inside the block that holds
						// the match.
						foundOffset = m_EditText.getBlockOffsetFromOffset(foundOffset);
						m_EditText.loadBlock(getCursorPos(TextEditorActivity.this), false);
					}
				}
			});

			// Runs after the reload runnable on the same handler, so replaceViewProcess sees the
			// converted offset.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					replaceViewProcess(m_actionBar.m_edtReplaceModeSearch.getText().toString(), foundOffset, false, isReplaced);
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class ReplaceAllTask extends Thread {
		public ProgressDialog progressDialog = null;

		public ReplaceAllTask() {
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_replace);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			replaceAllText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFinding(TextEditorActivity.this), getReplacing(TextEditorActivity.this));

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// 100 or more replacements means the limit was hit, so the current block and
					// scroll position are kept.
					if(getReplaceCount(TextEditorActivity.this) >= 100){
						m_EditText.loadBlock(getCursorPos(TextEditorActivity.this), false);
						m_EditText.setSelection(getScrollY(TextEditorActivity.this));

						ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.dm_replaceall_limit);
					}else{
						// Under the limit, the editor reloads from the first block; a count of 0
						// means no match.
						m_EditText.loadBlock(0, false);
						if(getReplaceCount(TextEditorActivity.this) == 0){
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.dm_result_search_fail);
						}else{
							String msg = String.format(getResources().getString(AppResources.string.te_replacementcompleted), getReplaceCount(TextEditorActivity.this));
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, msg);
						}
					}

					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class SaveTask extends Thread {
		public ProgressDialog progressDialog = null;
		public int saveMode;

		public SaveTask(int mode) {
			this.saveMode = mode;

			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_progress_saving);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The thumbnail is inserted on dismiss, which happens only after the save
					// result has been posted.
					insertThumbnail();
				}
			});
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Bound to the constructing thread's looper. It fires 300 ms after the save starts,
			// not after it ends.
			Handler mediaDBHandler = new Handler();
			mediaDBHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyMediaDbChanged(TextEditorActivity.this, getFilePath2(TextEditorActivity.this));
				}
			}, 300);

			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			boolean bResult = true;
			String saveFilePath = "";

			// Modes 0 and 2 save to the save path, mode 1 saves to the share path, and mode 3
			// saves to the open path. Each passes different flags to saveProcess.
			switch (getAfterSave()) {
				case 0:
					saveFilePath = getFilePathForSave(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, false);
					break;
				case 1:
					saveFilePath = getFilePathForShare(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, true, false);
					break;
				case 2:
					saveFilePath = getFilePathForSave(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, false);
					break;
				case 3:
					saveFilePath = getFilePathForOpen(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, true);
					break;
			}

			if (bResult == true) {
				openFileFromPath(TextEditorActivity.this, getFilePathForInfo(TextEditorActivity.this));
			}

			final boolean saved = bResult;
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					// Save mode 3 keeps the current show mode.
					if (saveMode != 3)
						setShowMode(1);
					m_EditText.setLoadingProgress(false);
					refreshView(TextEditorActivity.this);
					// Only a successful save in mode 1 closes the activity.
					if (saved == true && saveMode == 1) {
						finish();
					}
					if( TextEditorActivity.getEditHandler(TextEditorActivity.this) != null )
						getEditHandler(TextEditorActivity.this).sendEmptyMessage(1);

					// Internal command type 1 is cleared only for a file that is not new.
					if (m_EditText.isNewFile() != true) {
						if (TextEditorActivity.getInternalCmdType(TextEditorActivity.this) == 1) {
							TextEditorActivity.setInternalCmdType(TextEditorActivity.this, 0);
						}
					}
					File tempFile = new PLFile(TextEditorActivity.getFilePath(TextEditorActivity.this));
					// 5242880 bytes is 5 × 1024 × 1024, or 5 MB. A saved file at or above this
					// size switches to view mode 2.
					if (tempFile.exists() && (tempFile.length() >= 5242880L)) {
						setViewMode(2);
						setOver5mb(true);
						showOver5mbMsg();
					}
				}
			});
		}
	}

	public class UndoRedoTask extends Thread {
		public boolean isUndo;
		public int selectEnd;
		public int result;
		public ProgressDialog progressDialog = null;

		public UndoRedoTask(boolean isUndo) {
			this.isUndo = isUndo;
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_undo);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			if(isUndo)
				progressDialog.setMessage(getResources().getString(AppResources.string.dm_undo));
			else
				progressDialog.setMessage(getResources().getString(AppResources.string.dm_redo));
			progressDialog.show();

			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			// Captured before undo or redo changes the selection.
			selectEnd = m_EditText.getSelectEnd();

			if (isUndo) {
				result = m_EditText.undo();
			} else {
				result = m_EditText.redo() ;
			}

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// -1 means there is no change to show, but the undo and redo state is still
					// refreshed.
					if (result != -1) {
						m_EditText.undoRedoViewProcess(selectEnd, result);
					}
					undoredoStateChange();

					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
}
