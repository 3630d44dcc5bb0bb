package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.PolarisApplication;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

/**
 * Deprecated text editor screen. Show modes as the code uses them: 1 is normal editing, 2 is
 * entered from the find button, 3 uses the replace fields, 4 is left through doneTTS, and 5 is
 * entered from the full-screen button.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener , View.OnTouchListener ,SdCardListener,
												TEConstant.Size,TEConstant.StringReference, TEConstant.Flag,
												EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	/** ActionBar 표시 여부 */
	public boolean actionBarShown = true;
	/** ActionBar */
	protected EditActionBar		m_actionBar;
	
	/** TextCtrl */
	protected EditCtrl m_EditText;
	/** Popup */
	protected ToastPopup	m_menuPopup				= null; // 팝업메뉴
	protected EditOptionMenu	m_optionMenu			= null;
	protected EditOptionMenu	m_formaticonMenu		= null;
	protected EditFindOptionMenu	m_findopMenu  		= null;
	public PopupWindow			popupWindow;
	protected EditFindOptionMenu	m_replaceopMenu 	= null;
	protected SdCardEvent		m_oSDReceiver			= null;

	protected TTSManager m_TTSmanager;

	protected PhBaseDialog mDialog;

	public ListView actionbarFileListView;
	
	protected OfficePrintManager mOfficePrintManager;
	
	public ActionBarFocusController actionBarFocusController;
	/** 검색기능 관련 */
	public String findSearchText = "";
	/**
	 * Holds the caret end of the find field across configuration changes, with the text in
	 * findSearchText.
	 */
	public int findMode = 0;
		
	/**
	 * Holds the replace-mode search text, with its caret in findIndex.
	 */
	public String isFindForward = "";
	public int findIndex =0;
	
	/**
	 * Holds the replacement text, with its caret in currentBlock.
	 */
	public String isMatchCase = "";
	public int currentBlock = 0;
	
	public boolean matchCase = false;
	public boolean isSaving = false;
	
	/**
	 * Holds the current locale type, used to detect locale changes.
	 */
	public int findCount = 0;
	
	protected View.OnTouchListener mTouchListener = null;
	
	public Handler handler = null;
	
	public boolean isFinishing = false;
	
	/**
	 * Does nothing without a listener. m_actionBar must already exist.
	 */
	public final void applyTouchListener()
	{
		if(mTouchListener != null)
		{
			m_actionBar.m_llActionBar.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnFormatIcon.setOnTouchListener(mTouchListener);
			m_actionBar.m_tvTitle.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnFind.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnProperties.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnMenu.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnUndo.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnRedo.setOnTouchListener(mTouchListener);
		}
	}

	/**
	 * The dialog cannot be cancelled or dismissed by an outside touch. Done hides the keyboard and
	 * the cursor.
	 */
	public final void showWritePasswordDialog()
	{
		AlertDialog.Builder alertDlgbuilder = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme());
		alertDlgbuilder.setMessage(TextEditorActivity.this.getResources().getString(AppResources.string.string_indicate_write_doc_password)); 
		alertDlgbuilder.setPositiveButton(getResources().getString(AppResources.string.cm_btn_done), new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				m_EditText.setCursorVisible(false);
			}
		});

		Dialog alertDialog = alertDlgbuilder.show();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// The SD card unmount extra is checked for every result, including cancelled ones.
		if (intent != null) {
			if (intent.getBooleanExtra("SdCardUnMounted", false))
				isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
		}
		
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				{
					// For request 1 the font settings are applied and normal mode is restored. The
					// encoding is changed only for an existing file with no unsaved edits.
					applyFontSettings(intent);
					setShowMode(1);
					
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						actionBarVisible(false);
					}	
					
					insertThumbnail();
					if(!m_EditText.isChanged() && !m_EditText.isNewFile()) {
						changeEncoding(intent);
					}
				}
				break;
			case 12:
				setResultSaves(intent,null);
				break;
			case 15:
			    printDocument();
			    break;
			}
		}
		else
		{
			// Request 50 is handled only on a non-OK result.
			if( requestCode == 50)
			{
				handleActivityResult(resultCode, intent);
			}
		}
	}
	@Override
	public void onActivityResultByDialog(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12:
				setResultSaves(intent,null);
				break;
			}
		}
	}
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		

		if (id == AppResources.id.btnUndo)
		{
			// Undo, redo, find and replace each run on a task thread started here, not on the
			// click thread.
			UndoRedoTask oThread = new UndoRedoTask(true);
			oThread.start();
		}
		else if (id == AppResources.id.btnRedo)
		{
			UndoRedoTask oThread = new UndoRedoTask(false);
			oThread.start();
		}
		else if (id == AppResources.id.btnFind)
		{
			setShowMode(2);

		}
		else if (id == AppResources.id.btnFull)
		{
			setShowMode(5);
			m_EditText.hideSoftKeyboard();
		}
		else if (id == AppResources.id.btnProperties)
		{
			openPreferences();
		}
		else if (id == AppResources.id.btnMenu)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnMenu.setSelected(true);
			m_optionMenu.optionPopupwindow();

		}
		else if (id == AppResources.id.btnFindOption)
		{
			dismissPopup();
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFindOption.setSelected(true);
			
			m_findopMenu.optionPopupwindow(v);
			m_findopMenu.setCheckMatchCase(matchCase);
			// The whole-word check mirrors the isSaving field, and match case mirrors matchCase.
			m_findopMenu.setCheckWholeWord(isSaving);
		}
		else if (id == AppResources.id.btnFindPrevFind)
		{
			// FindTask gets 1 from the previous button, 0 from next, and 2 from the replace
			// screen's next.
			FindTask findTask = new FindTask(1);
			findTask.start();
		}
		else if (id == AppResources.id.btnFindNextFind)
		{
			FindTask findTask = new FindTask(0);
			findTask.start();
		}
		else if (id == AppResources.id.btnReplaceOption)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnReplaceOption.setSelected(true);
			
			m_replaceopMenu.optionPopupwindow(v);
			m_replaceopMenu.setCheckMatchCase(matchCase);
			m_replaceopMenu.setCheckWholeWord(isSaving);
		}
		else if (id == AppResources.id.btnReplaceNextFind)
		{
			FindTask findTask = new FindTask(2);
			findTask.start();
		}
		else if (id == AppResources.id.btnReplace)
		{
			ReplaceTask oThread = new ReplaceTask();
			oThread.start();
		}
		else if (id == AppResources.id.btnReplaceAll)
		{
			ReplaceAllTask oThread = new ReplaceAllTask();
			oThread.start();
		}
		// TTS 기능 관련 
		else if(id == AppResources.id.btnTTS)
		{
			// TTS 버튼은 여기서 처리하지 않는다.
		}
		else if(id == AppResources.id.btnDone)
		{
			m_TTSmanager.doneTTS();
		}
		else if(id ==  AppResources.id.tts_prev)
		{
			
			m_TTSmanager.rewind();
			ttsButtonImageChange(false);
		}
		else if(id ==  AppResources.id.tts_play_pause)
		{
			onPlayPauseTTSButton();
		}
		else if(id ==  AppResources.id.tts_next)
		{
			m_TTSmanager.forward();
			ttsButtonImageChange(false);
		}
		else if (id == AppResources.id.tvFormatIcon)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFormatIcon.setSelected(true);
			m_formaticonMenu.optionPopupwindow();
			intiActionbarFileButton();
			setActionbarFileListView();
			// popupWindow can be null here. A negative y offset of the bar height places the
			// dropdown over the bar; a 56 px bar lifts it 56 px.
			if (popupWindow != null)
				popupWindow.showAsDropDown(v, 0,
						-m_actionBar.m_llActionBar.getHeight());
		}
		else if (id == AppResources.id.find_completion || id == AppResources.id.replace_completion)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			setShowMode(1);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				// Leaving find in landscape keeps the action bar hidden if the user had hidden it.
				if(actionBarShown == false ) {
					m_actionBar.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCloseOpenLoadingProgress() {
		// Runs the deferred search after loading: switches to find mode, fills the field and
		// searches forward.
		if(mIsContentSearch) {
			setShowMode(2);
			m_actionBar.m_edtFindModeSearch.setText(mContentSearchWord);
			mIsContentSearch = false;
			new FindTask(0).start();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 임시로 값을 저장해 놓는다.
		if(getShowMode() == 2)
		{
			// Find and replace field text and caret offsets are captured before the superclass
			// handles the change. They are written back after the popups are dismissed, so typed
			// input survives rotation.
			findSearchText = m_actionBar.m_edtFindModeSearch.getText().toString();
			findMode = m_actionBar.m_edtFindModeSearch.getSelectionEnd();
		}
		if(getShowMode() == 3)
		{
			isFindForward = m_actionBar.m_edtReplaceModeSearch.getText().toString();
			findIndex = m_actionBar.m_edtReplaceModeSearch.getSelectionEnd();
			
			isMatchCase = m_actionBar.m_edtReplaceModeReplaceWord.getText().toString();
			currentBlock = m_actionBar.m_edtReplaceModeReplaceWord.getSelectionEnd();
		}
		// The editor selection is saved only in modes 2 and 3, and restored only if it was a
		// non-empty range.
		int selectStart = 0;
		int selectEnd = 0;
		boolean isSelected = false;
		if(getShowMode() == 2|| getShowMode() == 3)
		{
			selectStart = m_EditText.getSelectBegin();
			selectEnd = m_EditText.getSelectEnd();
			if(selectStart != selectEnd)
				isSelected = true;
		}
		
		// locale이 변경된 경우에만 갱신한다.
		int curLocalType = Utils.getLocaleType(newConfig.locale);
		// findCount holds the locale type, seeded in onCreate. onLocaleChange runs only when the
		// type differs, so a rotation alone never rebuilds locale text. Storing the new type stops
		// a repeat on the next change.
		if(this.findCount != curLocalType ){
			this.findCount = curLocalType;
			onLocaleChange();
			if(getViewMode() == 0){
				m_EditText.requestFocus();
				m_EditText.showSoftKeyboard();
			}
		}

		super.onConfigurationChanged(newConfig);
		
		// 검색/바꾸기 입력창의 텍스트 스타일을 다시 적용한다.
		if ( newConfig.fontScale == this.getResources().getConfiguration().fontScale && (getShowMode() == 3 || getShowMode() == 2) )
		{
			Resources.Theme theme = getTheme();
			TypedValue value = new TypedValue();
			if ( theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, value, true) )
			{
				m_actionBar.m_edtReplaceModeSearch.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtReplaceModeSearch.setTextColor(Color.BLACK);
				m_actionBar.m_edtReplaceModeReplaceWord.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);
			
				m_actionBar.m_edtFindModeSearch.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtFindModeSearch.setTextColor(Color.BLACK);
			}
		}

		// 팝업이 사라지게 변경
		m_findopMenu.dismissPopupWindow();
		m_replaceopMenu.dismissPopupWindow();
		if ( m_menuPopup != null )	m_menuPopup.dismiss();
		if ( m_optionMenu != null ) m_optionMenu.dismissPopupWindow();
		if ( m_formaticonMenu != null ) m_formaticonMenu.dismissPopupWindow();

		if(getShowMode() == 2)
		{	
			m_actionBar.m_edtFindModeSearch.setText(findSearchText);
			m_actionBar.m_edtFindModeSearch.setSelection(findMode);
		}
		if(getShowMode() == 3)
		{
			m_actionBar.m_edtReplaceModeSearch.setText(isFindForward);	
			m_actionBar.m_edtReplaceModeSearch.setSelection(findIndex);
			
			m_actionBar.m_edtReplaceModeReplaceWord.setText(isMatchCase);
			m_actionBar.m_edtReplaceModeReplaceWord.setSelection(currentBlock);
		}
		if((getShowMode() == 2 || getShowMode() == 3)&& isSelected == true)
		{
			m_EditText.setSelection(selectStart, selectEnd);
		}
		
		if(m_EditText != null)
			m_EditText.dismissPopupNotHideKeyboard();

		if ( getShowMode() == 1 )
		{
			m_EditText.setFlingFlag(false);
			// In mode 1 a range selection collapses to its end. For a selection of 5..12 the caret
			// ends at 12.
			if(m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
				m_EditText.setSelection(m_EditText.getSelectionEnd());
			if(Utils.isPhone(this)){
				
				Display dis = this.getWindowManager().getDefaultDisplay();
				
				// On phones the title is always shown in landscape rotations. In portrait (0 or
				// 180) it is hidden once the document has changed.
				switch (dis.getRotation())
				{
					case Surface.ROTATION_0:
						if(m_EditText.isChanged() == true){
							m_actionBar.m_tvTitle.setVisibility(View.GONE);
						}else{
							m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						}
						break;
					case Surface.ROTATION_90:
						m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						break;
					case Surface.ROTATION_180:
						if(m_EditText.isChanged() == true){
							m_actionBar.m_tvTitle.setVisibility(View.GONE);
						}else{
							m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						}
						break;
					case Surface.ROTATION_270:
						m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ){
			
			Utils.fullScreenActivity(this);
		}
		
		/* 현재 locale 타입 저장 */
		findCount = Utils.getCurrentLocaleType(getResources());
		
		// This must run before onSetContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 1. UI 설정
		onSetContentView();
		
		// 2. scroll 설정 값 로딩
		loadScrollThumbHeight();

		// 3. 지원 가능한 charset 얻기
		loadAvailableCharsetList();
		
		// 4.화면에 표시되는 뷰 생성.
		initViews();

		// 5.이 엑티비티를 부른 외부 intent 정보 분석.
		setValueFromIntent();

		// 6.이벤트 리스너 생성.
		initEventListeners();

		// 7.환경 설정값 얻어와서 편집기에 반영함.
		applyPreferences();

		// 8. 파일 로딩
		loadFile(m_strFilePath);

		// The content-search flag is set only for an existing file opened with a search word.
		// onCloseOpenLoadingProgress uses it once and clears it.
		if(!m_EditText.isNewFile()) {
			if(mContentSearchWord != null) {
				mIsContentSearch = true;
			}
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);

		actionBarFocusController = new ActionBarFocusController();

		// Skipped in library mode. onDestroy clears this entry with null and 0.
		if(!B2BConfig.isLibraryMode)
			((PolarisApplication) this.getApplication()).setOpeninfoItem(this, 123456789L, mInternalCmdType);
		
		m_EditText.addOnLayoutChangeListener(mLayoutChangeListener);
		mOfficePrintManager = OfficePrintManager.getInstance();
		ActFragManager.getInstance().setCurrentTextEditor(this);
	}

	@Override
	public void onDestroy() {
		mDialog = null;
		// The text is saved before the edit buffer is cleared below, since clearing first would
		// leave nothing to save.
		m_EditText.saveTextInfo(m_strFilePath);
		m_EditText.saveProcess(m_strFilePath, false, true, false);

		if(m_oSDReceiver != null)
			unregisterReceiver(m_oSDReceiver);
		if(m_TTSmanager != null)
			m_TTSmanager.unregisterReceiver();
		TextOpenFileList.removeTextOpenPathList(m_strFilePath);
		ActFragManager.getInstance().setCurrentTextEditor(null);
		this.clearEditBuffer();
		
		// The engine is finalized only when a memory open is active.
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface.getInterface().IFinalize();
			EvInterface.getInterface().IReleaseMFileManager();
		}	
		super.onDestroy();

		// The preferences are written only when this session changed them.
		if(mIsChangedFontSizePref)
			RuntimeConfig.getInstance().setIntPreference(this, 21, mTempPreferenceFontSize);
		if(mIsChangedTextEncodingPref)
			RuntimeConfig.getInstance().setIntPreference(this, 23, mTempPreferenceTextEncoding);

		// Open-info and the current editor are cleared only while the isFinishing field is false.
		if(!isFinishing){
			if(!B2BConfig.isLibraryMode)
				((PolarisApplication) this.getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
			ActFragManager.getInstance().setCurrentTextEditor(null);
		}
		
		// Message 2 is posted 300 ms later, and the handler is nulled so it is never posted twice.
		if(handler != null) { 
			handler.sendEmptyMessageDelayed(2, 300);
			handler = null;
		}
		
		if( B2BConfig.isBlackBerryApp() ) {
	        B2BConfig.setICCEvent();
		}
	}

	public void onDialogWithIntent(PhDialogFactory.DialogType dialogType, Intent intent, int requestCode, Object... value) {
		mDialog = PhDialogFactory.newInstance(dialogType, value);
		mDialog.show(getFragmentManager(), dialogType.getString());
		mDialog.setIntent(intent);
		mDialog.setRequestCode(requestCode);
	}
	
	public void onDialogWithIntentForFileInfo(PhDialogFactory.DialogType dialogType, Intent intent, Object... value) {
		mDialog = PhDialogFactory.newInstance(dialogType, value);
		mDialog.show(getFragmentManager(), dialogType.getString());
		mDialog.setIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Ctrl is detected from the meta state, so either Ctrl key counts.
		boolean isCtrl = 
	                (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
	            
		switch( keyCode )
		{
		// Back closes the topmost open element first, consuming the key at each step. Only when
		// nothing is open does it offer to save a changed document in view mode 0, or hide the
		// keyboard.
		case KeyEvent.KEYCODE_BACK:
			if( m_menuPopup != null && m_menuPopup.isShowing() )
			{
				m_menuPopup.dismiss();
				return true;
			}
			if( getShowMode() == 5 )
			{
				setShowMode(1);
				return true;
			}
			if ( m_formaticonMenu != null && m_formaticonMenu.isShowing() )
			{
				m_formaticonMenu.dismissPopupWindow();
				return true;
			}
			if (m_optionMenu != null && m_optionMenu.isShowing() )
			{
				m_optionMenu.dismissPopupWindow();
				return true;
			}
			if (m_findopMenu != null && m_findopMenu.isShowing() )
			{
				m_findopMenu.dismissPopupWindow();
				return true;
			}
			if (m_replaceopMenu != null && m_replaceopMenu.isShowing() )
			{
				m_replaceopMenu.dismissPopupWindow();
				return true;
			}
			if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing())
			{
				m_EditText.dismissPopup() ;
				return true;
			}
			
			if(m_nShowMode == 2 || m_nShowMode == 3)
			{
				setShowMode(1);
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
					if(actionBarShown == false ) {
						m_actionBar.setVisibility(View.GONE);
					}
				}	
					
				return true;
			}
			
			// In mode 4, back ends text-to-speech instead of leaving the screen.
			if(m_nShowMode == 4)
			{
				m_TTSmanager.doneTTS();
				return true;
			}
			
			
			if( m_EditText.isChanged() && getViewMode() == 0)
			{
				showSaveDialog();
			}
			else if(m_EditText.isShowSoftKey())
			{
				m_EditText.hideSoftKeyboard();
			}
			break;
		case KeyEvent.KEYCODE_A:
			// When select-all is unsupported, Ctrl+A is consumed so no default selection runs.
			if(isCtrl && !(m_EditText.isSelectAllSupport()))
			{
				// select all 기능을 지원하지 않으면 키보드 event를 consume 한다.
				return true;
			}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
