package com.privenex.document.text.fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.PolarisApplication;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;
import java.util.TimerTask;

public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    protected PhBaseDialog mDialog;

    public OfficePrintManager	printManager;

    public boolean enabled = true;

    protected EditActionBar m_actionBar ;
    protected EditCtrl m_EditText;
    protected ToastPopup m_menuPopup = null;
    protected EditOptionMenu m_optionMenu = null;
    protected EditOptionMenu m_formaticonMenu = null;
    protected EditOptionMenu m_UserOptionMenu = null;
    protected EditFindOptionMenu m_findopMenu = null;
    protected EditFindOptionMenu m_replaceopMenu = null;
    protected SdCardEvent m_oSDReceiver = null;

    protected TTSManager	m_TTSmanager;

    public String findText2 = "";
    public int mFindSelectionEnd = 0;
    public String lastSearchText= "";
    public int loadFlag = 0;
    public String mReplaceWordText = "";
    public int mReplaceWordSelectionEnd = 0;

    public boolean flagP = false;
    public boolean flagQ = false;
    public boolean flagR = false;

    public int mLocaleType = 0;
    public boolean mIsSaveRequested = false;

    public boolean hasSelection = false;

    public boolean closingFromLauncher;

    public Handler saveHandler = null;

    public boolean finishing = false;

    public String lastOpenedPath = null;

    public PopupWindow popupWindow;
    public ListView fileListView;
    public TimerTask autoSaveTask = null;
    public ActionBarKeyHandler actionbarFocusController;
    public boolean isFindMode = false;
    public long lastEventTime = 0L;

    public AlertDialog alertDialog = null;

    /**
     * Create this fragment and initialize values
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        // Order matters here. Views and listeners are set up and preferences loaded before
        // loadFile() reads m_strFilePath.
        super.onActivityCreated(savedInstanceState);

        loadScrollThumbHeight();

        loadAvailableCharsetList();
        initViews();
        setValueFromIntent();
        initListeners();
        loadPreferences();

        loadFile(m_strFilePath);

        // Content search is only armed here. It runs in onCloseOpenLoadingProgress() once the file
        // has finished opening.
        if (! m_EditText.isNewFile() && mContentSearchWord != null )
            mIsContentSearch = true;

        IntentFilter intentFliter = new IntentFilter();
        intentFliter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFliter.addAction(Intent.ACTION_SCREEN_ON);
        actionbarFocusController = new ActionBarKeyHandler();

        if(!B2BConfig.isLibraryMode)
            ((PolarisApplication) getApplication()).setOpeninfoItem(this, 123456789L, mInternalCmdType);


        // The layout listener is added only after loadFile(), so it is not attached while the
        // first content is being loaded.
        m_EditText.addOnLayoutChangeListener(layoutChangeListener);
        // PRint Manager 생성
        printManager = OfficePrintManager.getInstance();

        onPostCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if( intent != null )
        {
            // The SD card extra is checked for every result, whatever the request or result code.
            if( intent.getBooleanExtra("SdCardUnMounted", false) )
            {
                isSdCardAction("android.intent.action.MEDIA_UNMOUNTED");
            }
        }

        if( resultCode == Activity.RESULT_OK )
        {
            switch (requestCode) {
                case 1:
                    applyPreferenceResult(intent);
                    // load and apply preferences data
                    setShowMode(1);
                    if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        actionBarVisible(false);
                    }
                    insertThumbnail();
                    // The encoding is changed only for an existing file with no unsaved edits. A
                    // new or modified document keeps its current encoding.
                    if( m_EditText.isChanged() == false && m_EditText.isNewFile() == false )
                        changeEncoding(intent);
                    break;
                case 12:
                    // The flag is cleared before setAfterSave(1) so that a pending save request is
                    // completed only once.
                    if(mIsSaveRequested){
                        mIsSaveRequested = false;
                        setAfterSave(1);
                    }
                    setResultSaves(intent, null);
                    break;
                case 15:
                    printDocument();
                    break;
            }
        }else if (requestCode == 50) {
            handleActivityResult(resultCode, intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Held in a final local so the delayed runnable below can anchor the format popup to the
        // clicked view.
        final View view = v;
        int id = v.getId();

        if (id == R.id.btnUndo)
        {
            UndoRedoThread undoThread = new UndoRedoThread(true);
            undoThread.start();
        }

        else if (id == R.id.btnRedo)
        {
            UndoRedoThread redoThread = new UndoRedoThread(false);
            redoThread.start();
        }

        else if (id == R.id.btnFind)
        {
            setShowMode(2);

        }

        else if (id == R.id.btnFull)
        {
            setShowMode(5);
            m_EditText.hideSoftKeyboard();

        }

        else if (id == R.id.btnProperties)
        {
            openPreferences();
        }

        else if (id == R.id.btnMenu)
        {
            //TTS Thread 실행상태인지 check
            if(m_TTSmanager.getTTSMode() == 0)
            {
                getEditCtrl().hideSoftKeyboard();
                getEditCtrl().removePopupCallback();

                m_actionBar.m_btnMenu.setSelected(true);
                m_optionMenu.optionPopupwindow();

            }

        }

        else if (id == R.id.btnFindOption)
        {
            dismissPopup();
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_actionBar.m_btnFindOption.setSelected(true);
            m_findopMenu.optionPopupwindow(v);
            m_findopMenu.setCheckMatchCase(flagQ);
            m_findopMenu.setCheckWholeWord(flagR);

        }

        else if (id == R.id.btnFindPrevFind)
        {
            // FindThread argument: 1 searches backwards, 0 forwards (also used for the content
            // search), and 2 is the find step of replace mode.
            FindThread findThread = new FindThread(1);
            findThread.start();
        }

        else if (id == R.id.btnFindNextFind)
        {
            FindThread findThread = new FindThread(0);
            findThread.start();
        }

        else if (id == R.id.btnReplaceOption)
        {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnReplaceOption.setSelected(true);
            m_replaceopMenu.optionPopupwindow(v);
            m_replaceopMenu.setCheckMatchCase(flagQ);
            m_replaceopMenu.setCheckWholeWord(flagR);

        }

        else if (id == R.id.btnReplaceNextFind)
        {
            FindThread findThread = new FindThread(2);
            findThread.start();
        }

        else if (id == R.id.btnReplace)
        {
            ReplaceThread ReplaceThread = new ReplaceThread();
            ReplaceThread.start();

        }

        else if (id == R.id.btnReplaceAll)
        {
            ReplaceAllThread replaceallthread = new ReplaceAllThread();
            replaceallthread.start();

        }

        else if (id == R.id.btnTTS)
        {
            // the TTS button needs no handling here
        }

        else if (id == R.id.btnDone)
        {
            m_TTSmanager.doneTTS();

        }

        else if (id == R.id.tts_prev)
        {
            m_TTSmanager.rewind();
            ttsButtonImageChange(false);

        }

        else if (id ==R.id.tts_play_pause)
        {
            onPlayPauseTTSButton();

        }

        else if (id == R.id.tts_next)
        {
            m_TTSmanager.forward();
            ttsButtonImageChange(false);

        }
        // format menu
        else if (id == R.id.tvFormatIcon)
        {
            // validate menu
            if (!B2BConfig.USE_LeftMenu()) {
                return;
            }

            if(B2BConfig.USE_LeftMenuAsExit())
            {
                // In exit mode, changes made in view mode 0 prompt a save. Otherwise finish() is
                // posted to findHandler rather than called inside the click handler.
                if( m_EditText.isChanged() && getViewMode() == 0 )
                    showSaveDialog();
                else
                    findHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                return;
            }

            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnFormatIcon.setSelected(true);

            m_formaticonMenu.optionPopupwindow();
            intiActionbarFileButton();
            setActionbarFileListView();

            // The popup is looked up again after 50 ms because it may be null by then. The
            // negative y offset of one action bar height lifts it over the action bar.
            findHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getFormatPopup(TextEditorFragment.this) != null)
                        getFormatPopup(TextEditorFragment.this).showAsDropDown(view, 0, -m_actionBar.m_llActionBar.getHeight());
                }
            }, 50);
        }

        else if ( id == R.id.find_completion || id == R.id.replace_completion )
        {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            setShowMode(1);

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (enabled != true) {
                    m_actionBar.setVisibility(View.GONE);
                }

            }
        }
        else if(B2BConfig.USE_UserOptionMenu())
        {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnUserMenu.setSelected(true);
            m_UserOptionMenu.optionPopupwindow();
        }
    }

    @Override
    public void onCloseOpenLoadingProgress()
    {
        if( mIsContentSearch )
        {
            setShowMode( 2 );
            m_actionBar.m_edtFindModeSearch.setText( mContentSearchWord );
            // The flag is cleared before the search thread starts, so the content search runs once
            // per open.
            mIsContentSearch = false;
            FindThread findThread = new FindThread( 0 );
            findThread.start();
        }
    }

    /**
     * Detects device configuration changes.
     *
     * @param newConfig The new device configuration.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The find and replace field texts and caret positions are captured before
        // super.onConfigurationChanged() and written back further down, after the popups are
        // dismissed.
        if (getShowMode() == 2) {
            findText2 = m_actionBar.m_edtFindModeSearch.getText().toString();
            mFindSelectionEnd = m_actionBar.m_edtFindModeSearch.getSelectionEnd();
        }
        if (getShowMode() == 3) {
            lastSearchText = m_actionBar.m_edtReplaceModeSearch.getText().toString();
            loadFlag = m_actionBar.m_edtReplaceModeSearch.getSelectionEnd();

            mReplaceWordText = m_actionBar.m_edtReplaceModeReplaceWord.getText().toString();
            mReplaceWordSelectionEnd = m_actionBar.m_edtReplaceModeReplaceWord.getSelectionEnd();
        }

        // remember the editor selection so it can be restored after the change
        int select_begin = 0;
        int select_end = 0;
        boolean sbag = false;
        if( (getShowMode() == 2 || getShowMode() == 3) )
        {
            select_begin = m_EditText.getSelectBegin();
            select_end = m_EditText.getSelectEnd();
            // Only a non-empty selection is restored afterwards. A collapsed caret (begin == end)
            // is not reapplied.
            sbag = select_begin != select_end ? true : false;
        }

        int mNewLocaleType = Utils.getLocaleType(newConfig.locale);
        if (mLocaleType != mNewLocaleType)
        {
            mLocaleType = mNewLocaleType;
            onLocaleChange();
            // The keyboard is shown again after a locale change only in view mode 0.
            if (getViewMode() == 0){
                m_EditText.requestFocus();
                m_EditText.showSoftKeyboard();
            }
        }

        super.onConfigurationChanged(newConfig);

        // Text appearance is reapplied only when the font scale did not change.
        // setTextAppearance() also sets the text color from the style, so black is set after each
        // call.
        if (newConfig.fontScale == getResources().getConfiguration().fontScale)
        {
            if (getShowMode() == 3 || getShowMode() == 2)
            {
                Resources.Theme theme = getActivity().getTheme();
                TypedValue typedValue = new TypedValue();

                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true))
                {
                    m_actionBar.m_edtReplaceModeSearch.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtReplaceModeSearch.setTextColor(Color.BLACK);

                    m_actionBar.m_edtReplaceModeReplaceWord.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);

                    m_actionBar.m_edtFindModeSearch.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtFindModeSearch.setTextColor(Color.BLACK);
                }
            }
        }
        // Unlike the other menus these two are not null-checked, so both must exist by the time
        // the configuration changes.
        m_findopMenu.dismissPopupWindow();
        m_replaceopMenu.dismissPopupWindow();

        if (m_menuPopup != null){
            m_menuPopup.dismiss();
        }

        if (m_optionMenu != null){
            m_optionMenu.dismissPopupWindow();
        }

        if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null)
        {
            m_UserOptionMenu.dismissPopupWindow();
        }

        if (m_formaticonMenu != null){
            m_formaticonMenu.dismissPopupWindow();
        }

        if (getShowMode() == 2) {
            m_actionBar.m_edtFindModeSearch.setText(findText2);
            m_actionBar.m_edtFindModeSearch.setSelection(mFindSelectionEnd);
        }
        if (getShowMode() == 3) {
            m_actionBar.m_edtReplaceModeSearch.setText(lastSearchText);
            m_actionBar.m_edtReplaceModeSearch.setSelection(loadFlag);

            m_actionBar.m_edtReplaceModeReplaceWord.setText(mReplaceWordText);
            m_actionBar.m_edtReplaceModeReplaceWord.setSelection(mReplaceWordSelectionEnd);
        }

        // restore the remembered editor selection
        if( (getShowMode() == 2 || getShowMode() == 3) && sbag )
        {
            m_EditText.setSelection(select_begin, select_end);
        }

        if (m_EditText != null)
        {
            m_EditText.dismissPopupNotHideKeyboard();
        }

        // Returning to show mode 1 collapses any selection to its end.
        if(getShowMode() == 1) {

            m_EditText.setFlingFlag(false);

            if (m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0) {
                m_EditText.setSelection(m_EditText.getSelectionEnd());
            }

            // On phones, in portrait, the title is hidden while the document has unsaved changes.
            // In landscape it is always shown.
            if (Utils.isPhone(getActivity())) {
                switch (getWindowManager().getDefaultDisplay().getRotation()) {

                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if(m_EditText.isChanged())
                            m_actionBar.m_tvTitle.setVisibility(View.GONE);
                        else
                            m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
                        break;

                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
    }

    /**
     * Initialize view.
     * It is invoked when the Activity is created.
     *
     * @param savedInstanceData saved instance data
     */
    @Override
    public void onCreate(Bundle savedInstanceData)
    {
        if(!B2BConfig.isBlackBerryApp()) {
            // Stored here and compared in onDestroy before InterfaceManager.releaseInstance().
            lastEventTime = InterfaceManager.getInstance().getSdkInterfaceId();
        }
        super.onCreate(savedInstanceData);

        if (B2BConfig.USE_OfficeResume())
            checkForeground();

        mLocaleType = Utils.getCurrentLocaleType(getResources());

        // 생명 주기에 따른 현재 Activity 관리
        ActFragManager.getInstance().setCurrentTextEditor(this);

        // In library mode with a progress callback, the host is told that the open has started.
        if (B2BConfig.USE_ProgressCallback()) {
            InterfaceManager.getInstance().getSdkInterface().mIProgressCallback
                    .onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.te_textmain, container, false );
    }

    @Override
    public void onDestroy()
    {
        // mDialog is dropped here. The AlertDialog is dismissed only if it is still showing.
        mDialog = null;
        Dialog dialog = this.alertDialog;
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                this.alertDialog.dismiss();
            }
        }
        // The text info and content are saved for m_strFilePath before the receivers are
        // unregistered and the path is removed from the open list.
        m_EditText.saveTextInfo(m_strFilePath);
        m_EditText.saveProcess(m_strFilePath, false, true, false);
        if(m_oSDReceiver != null)
            unregisterReceiver(m_oSDReceiver);
        if(m_TTSmanager != null)
            m_TTSmanager.unregisterReceiver();
        TextOpenFileList.removeTextOpenPathList(m_strFilePath);

        clearTextBuffer();

        if (InterfaceManager.getInstance().isMemoryOpen()) {
            EvInterface.getInterface().IFinalize();
            EvInterface.getInterface().IReleaseMFileManager();
            // 더 이상 사용하지않는 Native Document Handle delete 필요.
            EvInterface evIf = EvInterface.getInterface();
            // A handle of 0 means no native document. It is reset to 0 after the delete so it is
            // never deleted twice.
            long nativeDocHandle = evIf.getNativeInterfaceHandle();
            if(nativeDocHandle != 0)
            {
                evIf.deleteInterfaceHandle(nativeDocHandle);
                evIf.setNativeInterfaceHandle(0L);
            }
        }

        if (B2BConfig.USE_OfficeResume()) {
            if (autoSaveTask != null)
                autoSaveTask.cancel();
        }

        if(B2BConfig.isLibraryMode) {
            long id = InterfaceManager.getInstance().getSdkInterfaceId();
            // lastEventTime holds the SDK interface id taken in onCreate. The shared
            // InterfaceManager is released only if that id is still current, so an instance
            // created later for another editor is left alone.
            if (lastEventTime == id) {
                InterfaceManager.releaseInstance();
            }
        }

        super.onDestroy();
        // The preference changes are written after super.onDestroy(), under keys 21 and 23, using
        // the values kept in mTempPreferenceFontSize and mTempPreferenceTextEncoding.
        if( mIsChangedFontSizePref )
        {
            RuntimeConfig oRC = RuntimeConfig.getInstance();
            oRC.setIntPreference( getActivity(), 21, mTempPreferenceFontSize );
        }

        if( mIsChangedTextEncodingPref )
        {
            RuntimeConfig oRC = RuntimeConfig.getInstance();
            oRC.setIntPreference( getActivity(), 23, mTempPreferenceTextEncoding );
        }

        // The open-info entry is cleared only when not in library mode and not finishing.
        if(!B2BConfig.isLibraryMode && !finishing)
        {
            ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        }

        if (saveHandler != null)
        {
            // The handler is nulled after posting, so message 2 is sent at most once, 300 ms
            // later.
            saveHandler.sendEmptyMessageDelayed(2, 300L);
            saveHandler = null;
        }

        if (B2BConfig.isBlackBerryApp())
            B2BConfig.setICCEvent();

        // 생명 주기에 따른 현재 Activity 관리
        ActFragManager.getInstance().setCurrentTextEditor(null);
    }

    public void onDialogWithIntent(PhDialogFactory.DialogType type, Intent intent, int nRequestCode, Object ... params) {
        // mDialog always refers to the dialog shown most recently. The intent and request code are
        // attached after show().
        mDialog = PhDialogFactory.newInstance(type, params);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
        mDialog.setRequestCode(nRequestCode);
    }

    public void onDialogWithIntentForFileInfo(PhDialogFactory.DialogType type, Intent intent, Object ... params) {
        mDialog = PhDialogFactory.newInstance(type, params);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
    }
}
