package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class TextEditorFragment extends TextViewFragment implements
			View.OnClickListener, View.OnTouchListener,
			SdCardListener,
			TEConstant.Size,
			TEConstant.StringReference,
			TEConstant.Flag,
			EvBaseE.PopupDialogEventType,
			PolarisOfficeOpenInfoInterface.TextOpenInfoInterface,
			TextEditorInterface {

	public Handler m_handler;

	/****************************************************************************
	 * Interface Call by EditorActivity/View
	 ****************************************************************************/
	@SuppressWarnings("deprecation")
	@Override
	public void setShowMode(int nShowMode) {

		// Open popups are closed and their pending callbacks dropped before the mode changes, so
		// none can act on the old layout.
		if( m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing() ) {
			m_EditText.dismissPopup();
		}

		m_EditText.removePopupCallback();

		switch(nShowMode) {
			case 1:
				if (m_menuPopup != null && m_menuPopup.isShowing()) {
					m_menuPopup.dismiss();
				}

				// Mode 5 hides actionBarParent; leaving it for mode 1 brings the bar back.
				if (getShowMode() == 5) {
					actionBarParent.setVisibility(View.VISIBLE);
				}

				if( getViewMode() == 0 ) {
					m_EditText.setCursorVisible(true);
				} else {
					m_EditText.setCursorVisible(false);
				}

				m_actionBar.m_edtFindModeSearch.setText("");
				findText2 = "";

				// With the editor disabled in landscape, every action bar row stays hidden,
				// including the title bar.
				if( enabled == false && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
					m_actionBar.m_llActionBar.setVisibility(View.GONE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
				} else {
					m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					m_actionBar.m_btnUndo.setVisibility(View.GONE);
					m_actionBar.m_btnRedo.setVisibility(View.GONE);

					m_actionBar.m_llTTS.setVisibility(View.GONE);
					m_llTTSbar.setVisibility(View.GONE);

					// Leaving find (2) or replace (3) collapses the highlighted match to a caret
					// at its end.
					if (m_nShowMode == 2 || m_nShowMode == 3) {
						m_EditText.setSelection(m_EditText.getSelectEnd());
					}
					if( getViewMode() == 1 || getViewMode() == 2 ) {
						// View or Select 모드 일 때는 동작하지 않도록
					} else if( m_EditText.isChanged() ) {
						// On phones the title is hidden in rotations 0 and 180 and shown in 90 and
						// 270 while undo and redo are visible.
						if ( Utils.isPhone(getActivity()) ) {
							int rotation = getWindowManager().getDefaultDisplay().getRotation();

							switch (rotation) {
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
				}
				break;
			case 2:
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.VISIBLE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);

				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				// The keyboard is hidden before focus moves and shown again afterwards, so it
				// opens for the find field instead of the editor.
				m_EditText.hideSoftKeyboard();
				m_EditText.setSelection(m_EditText.getSelectEnd());
				m_actionBar.m_edtFindModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
				break;
			case 3:
				m_EditText.setCursorVisible(false);

				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.VISIBLE);

				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);
				m_EditText.hideSoftKeyboard();

				if( m_actionBar.m_edtReplaceModeSearch!=null )
					m_actionBar.m_edtReplaceModeSearch.setText(m_actionBar.m_edtFindModeSearch.getText());
				if( m_actionBar.m_edtReplaceModeReplaceWord!=null )
					m_actionBar.m_edtReplaceModeReplaceWord.setText("");

				// Replacing restarts its search position at 0 on each entry to replace mode.
				m_nFindIndex = 0;

				m_actionBar.m_edtReplaceModeSearch.requestFocus();
				// Puts the caret after the copied search text.
				m_actionBar.m_edtReplaceModeSearch.setSelection(m_actionBar.m_edtReplaceModeSearch.getText().length());
				m_EditText.showSoftKeyboard();

				break;

			case 4:
				m_EditText.hideSoftKeyboard();
				m_EditText.setCursorVisible(false);

				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);

				m_actionBar.m_llTTS.setVisibility(View.VISIBLE);
				m_llTTSbar.setVisibility(View.VISIBLE);

				// Focus moves to the TTS bar only when nothing else holds it.
				if( getCurrentFocus() == null ) {
					m_actionBar.m_llTTS.requestFocus();
				}

				// The TTS toolbar starts disabled in this mode.
				setTTSToolbarEnable(false);
				break;

			case 5:
				actionBarParent.setVisibility(View.GONE);
				break;
		}
		// The mode is stored only after the switch, so every check inside it still sees the
		// previous mode.
		m_nShowMode = nShowMode;
	}

	@Override
	public void setTitleText() {
		String fileName = m_strFile;
		setScrollThumbTimer();
		m_actionBar.m_tvTitle.setText(fileName);

		// With a user option menu the file name is replaced by a title image, so the text is
		// cleared.
		if( B2BConfig.USE_UserOptionMenu() ) {
			m_actionBar.m_tvTitle.setText("");
			applyToolbarButtonStyle(m_actionBar.m_tvTitle);
			B2BConfig.setUserTitleImage(m_actionBar.m_tvTitle);
		}
	}

	@Override
	public void setToolbarFocus() {
		m_ttsbarBtnPlay.requestFocus();
	}
	@Override
	public void undoredoStateChange() {
		if (m_EditText.hasMoreUndo())
			m_actionBar.m_btnUndo.setEnabled(true);
		else
			m_actionBar.m_btnUndo.setEnabled(false);
		if(m_EditText.hasMoreRedo())
			m_actionBar.m_btnRedo.setEnabled(true);
		else
			m_actionBar.m_btnRedo.setEnabled(false);
		// Forces a redraw so the new enabled state shows at once.
		m_actionBar.m_btnUndo.invalidate();
		m_actionBar.m_btnRedo.invalidate();
	}

	@Override
	public void setViewMode(int viewMode) {
		m_ViewMode = viewMode;

		m_actionBar.setViewMode(m_ViewMode);
		// Mode 0 edits with the keyboard shown and the window resized; modes 1 and 2 are read-only
		// with the keyboard forced hidden.
		switch(viewMode) {
			case 0:
				if (m_EditText != null) {
					m_EditText.setCursorVisible(true);
					m_EditText.setFocusable(true);
					this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
				// The mode-change notice passes false for editing and true for the read-only
				// modes.
				if(B2BConfig.USE_ModeChange_Notification())
					B2BConfig.notifyModeChange(false);
				break;

			case 1 :
			case 2 :
				if (m_EditText != null) {
					m_EditText.setCursorVisible(false);
					this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					m_EditText.hideSoftKeyboard();
				}
				if(B2BConfig.USE_ModeChange_Notification())
					B2BConfig.notifyModeChange(true);
				break;
		}
	}


	@Override
	public void setTTSMode(int mode) {
		m_ttsMode = mode;

		switch(mode) {
			case 1:
				m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_whole);
				break;

			case 2:
				m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_selected);
				break;
		}

		m_TTSmanager.setTTSMode(mode);
	}

	@Override
	public void ttsButtonImageChange(boolean bPause) {
		// The icon shows the next action: while paused it shows play and the manager is marked as
		// not playing.
		if (bPause) {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
			m_TTSmanager.setIsPlay(false);
		} else {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
			m_TTSmanager.setIsPlay(true);
		}
	}


	@Override
	public void setUserMenuButtonSelected(boolean boolValue) {
		if( B2BConfig.USE_UserOptionMenu() ) {
			m_actionBar.m_btnUserMenu.setSelected(boolValue);
		}
	}

	protected final String TAG = getClass().getSimpleName();
	// UI Property
	protected ImageButton m_ibScrollThumb;
	protected FrameLayout m_flScrollPos;

	protected EditActionBar m_actionBar;
	protected EditCtrl m_EditText;

	public LinearLayout actionBarParent;
	protected TTSManager m_TTSmanager;

	protected ToastPopup m_menuPopup = null;

	public boolean enabled = true;

	public String findText2 = "";

	public int m_nFindIndex = 0;

	public AlertDialog alertDialog = null;

	/**
	 * 저장 옵션 선택이 나오는 다이얼로그를 노출한다.
	 */
	public void showSaveDialog() {

		// Any earlier save dialog is dismissed first, so only one is ever shown.
		if (alertDialog!=null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme())
			.setTitle(getResources().getString(R.string.dm_save))
			.setMessage(R.string.dm_save_changes_confirm)
			.setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With custom back-key saving, the edit flag is set and save mode 0 opens;
					// otherwise the file is saved here with after-save action 1.
					if( B2BConfig.USE_BackKey_UserCustomSave() ) {
						if (m_EditText.isChanged())
							B2BUtils.mIsEdited = true;

						TextEditorFragment.setScrollThumbShown(TextEditorFragment.this, true);
						showSaveActivity(0);
					} else {
						CMLog.e(TAG, "[showSaveDialog][222] isFinishing : " + isFinishing());
						setAfterSave(1);
						onSave(null);
					}
				}
			})
			.setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Discard still calls saveProcess, with its own flag set, before the screen
					// closes.
					m_EditText.saveProcess(m_strFilePath, false, true, false);
					finish();
				}
			})
			.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which ) {
				}
			})
			.show();
		// Touching outside does not close it; one of the three buttons must be chosen.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 다이얼로그를 노출한다
	 */
	public void showCustomSaveDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.str_custom_save_message)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNeutralButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				}).show().setCanceledOnTouchOutside(false);
	}

	public void showSaveActivity(int nMode) {
		Intent intent = null;

		// Mode 0 uses the custom SAVE screen only when custom save is on; any other case tries
		// custom SAVEAS, and a null result falls back to the built-in save-as intent.
		if( nMode == 0 && B2BConfig.USE_UserCustomSave() ) {
			intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
					.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		} else if( B2BConfig.USE_UserCustomSaveAs() ) {
			intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
					.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
		}

		if( intent == null )
			intent = getSaveAsIntent();

		intent.putExtra("key_filename", 19);
		intent.putExtra("key_current_file", m_strFilePath);
		intent.putExtra("key_content_mode", 8);
		intent.putExtra("key_save_mode", nMode);
		intent.putExtra("INTCMD",mInternalCmdType);


		// Phones and custom-save setups start an activity, while others show a dialog; both use
		// request code 12.
		if( Utils.isPhone(getApplicationContext()) || B2BConfig.USE_UserCustomSave() || B2BConfig.USE_UserCustomSaveAs() )
			this.startActivityForResult(intent, 12);
		else
			onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit", dialogResultListener);
	}

	public void showScrollThumb() {
		// The thumb stays hidden when the content fits the view, for a new file of at most one
		// line, and in TTS mode 4.
		if( m_EditText.getHeight() >= m_EditText.getScrollHeight() )
			return;

		if( m_EditText.isNewFile() == true && m_EditText.getLineCount() <= 1 )
			return;

		if( getShowMode() != 4 ) {
			m_flScrollPos.setVisibility(View.VISIBLE);
			m_ibScrollThumb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public LinearLayout getTTSToolbar() {
		return m_llTTSbar;
	}
}
