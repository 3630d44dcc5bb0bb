package com.privenex.document.text.fragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.ImmManager;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;
import java.io.File;
import java.util.List;

/**
 * Editing screen for plain text files. Handles back-key unwinding, find/replace, TTS, saving,
 * sharing and dragging of the scroll thumb.
 */
public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface{

    protected final String TAG = getClass().getSimpleName();

    public int blockIndex2;
    public int replaceEndOffset;
    public int editHeight;
    // Top position of the scroll thumb while it is dragged
    public int blockCountCache;
    public String tempFilePath;
    protected FrameLayout m_flScrollPos;
    public PopupWindow popupWindow;
    protected int m_nScrollThumbPos = 0;
    protected Handler m_Handler = null;

    public String findText = "";
    public boolean documentSaved = false;
    public int m_nFindIndex = 0;
    protected EditCtrl m_EditText;
    protected EditActionBar m_actionBar;
    public LinearLayout actionBarParent;
    protected TTSManager m_TTSmanager;
    protected ToastPopup m_menuPopup = null;
    protected EditOptionMenu m_optionMenu = null;
    protected EditOptionMenu m_formaticonMenu = null;
    protected EditOptionMenu m_UserOptionMenu = null;

    protected EditFindOptionMenu m_findopMenu = null;
    protected EditFindOptionMenu m_replaceopMenu = null;

    public boolean bMatchCase = false;
    public boolean bWholeWord = false;
    public boolean finishing = false;
    public boolean enabled = true;

    public OfficePrintManager printManager;

    public Handler saveHandler = null;
    public int scrollThumbHeight = 98;

    protected ViewSwitcher mViewSwitcher = null;
    public boolean blackBerrySendPending = false;

    public int savedSelectEnd = 0;

    public String fileName;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (B2BConfig.USE_UserInteraction_Notification() == true) {
            B2BConfig.notifyUserInteraction();
        }
        boolean bIsMetaKeyPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;

        switch (keyCode) {
        // Back is unwound in order: open popups first, then show modes, then unsaved changes, then
        // the soft keyboard. Returning true consumes the key. Reaching the end returns false, so
        // the host handles back itself.
        case KeyEvent.KEYCODE_BACK:
            if (m_menuPopup != null && m_menuPopup.isShowing()) {
                m_menuPopup.dismiss();
                return true;
            } else if (this.getShowMode() == 5) {
                setShowMode(1);
                return true;
            } else if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
                m_formaticonMenu.dismissPopupWindow();
                return true;
            } else if (m_optionMenu != null && m_optionMenu.isShowing()) {
                m_optionMenu.dismissPopupWindow();
                return true;
            } else if (m_findopMenu != null && m_findopMenu.isShowing()) {
                m_findopMenu.dismissPopupWindow();
                return true;
            } else if (m_replaceopMenu != null && m_replaceopMenu.isShowing()) {
                m_replaceopMenu.dismissPopupWindow();
                return true;
            } else if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null && m_UserOptionMenu.isShowing()) {
                m_UserOptionMenu.dismissPopupWindow();
                return true;
            } else if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing()) {
                m_EditText.dismissPopup();
                return true;
            } else if (this.m_nShowMode == 2 || this.m_nShowMode == 3) {
                setShowMode(1);
                // In landscape with enabled false the action bar stays hidden, matching the rule
                // applied in onPostCreate.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !enabled)
                    m_actionBar.setVisibility(View.GONE);
                return true;
            } else if (this.m_nShowMode == 4) {
                m_TTSmanager.doneTTS();
                return true;
            } else if (m_EditText.isChanged() && getViewMode() == 0) {
                // Because && binds tighter than ||, auto-save on exit alone is enough to save
                // here, while the back-key notification path also needs notifyBackKeyStatus() to
                // return true.
                if (B2BConfig.USE_BackKey_Notification() && B2BConfig.notifyBackKeyStatus() || B2BConfig.USE_AutoSaveInExit()) {
                    setAfterSave(1);
                    onSave(null);
                } else {
                    if (B2BConfig.USE_UserCustomBackActivity()) {
                        Intent intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                                .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK);
                        if (intent != null) {
                            if (!Utils.isPhone(getApplicationContext()) && !B2BConfig.USE_UserCustomBackActivity()) {
                                return false;
                            }
                            // Returns false even after starting the custom back activity, so the
                            // key is not consumed.
                            startActivityForResult(intent, 12);
                            return false;
                        }
                    }
                    if (B2BConfig.USE_SaveMenu()) {
                        showSaveDialog();
                        return true;
                    }
                }
            } else if (m_EditText.isShowSoftKey()) {
                m_EditText.hideSoftKeyboard();
            }
            break;

        case KeyEvent.KEYCODE_A:
            // Ctrl+A is swallowed when the editor does not support select-all. Otherwise it passes
            // through.
            if (bIsMetaKeyPressed) {
                if (m_EditText.isSelectAllSupport() == false) {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    public void onLocaleChange() {
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
            
        }
        if (getShowMode() == 2) {
            // Restores the search text that onPause stored under "findtext".
            String restoredText = getSharedPreferences("findtext", Context.MODE_PRIVATE).getString("findtext", "0");
            if (!(restoredText.length() == 0)) { // 값이 있으면
                findText = restoredText;
                findHandler.sendEmptyMessage(0);
            } else {
                m_actionBar.m_edtFindModeSearch.setHint(R.string.cm_action_bar_find);
            }
        }
        // These four menus are dereferenced without a null check, so they must already exist when
        // the locale changes.
        if (m_optionMenu.isShowing()) {
            m_optionMenu.optionPopupwindow();
        }
        if (m_formaticonMenu.isShowing()) {
            m_formaticonMenu.optionPopupwindow();
        }
        if (m_findopMenu.isShowing()) {
            m_findopMenu.dismissPopupWindow();
        }
        if (m_replaceopMenu.isShowing()) {
            m_replaceopMenu.dismissPopupWindow();
        }
        if (m_actionBar != null) {
            m_actionBar.onLocaleChanged();
        }
        // The need-save dialog is dismissed and shown again so it is rebuilt after the locale
        // change.
        if (m_needSaveAlertDialog != null) {
            m_needSaveAlertDialog.dismiss();
            showNeedSaveFileMsg();
        }
        m_EditText.dismissPopup();
    }

    @Override
    public void onPause() {
        // The clipboard is cleared on pause unless external copy/paste is enabled. onResume
        // restores it in the same case.
        if (!B2BConfig.USE_ExternalCopyPaste()) {
            m_EditText.clearClipboard();
        }
        clearActionBarListeners();
        if (getShowMode() == 2) {
            // Saved only in find mode, so onLocaleChange can refill the search field.
            String findStr = m_actionBar.m_edtFindModeSearch.getText().toString();
            SharedPreferences.Editor editor = getSharedPreferences("findtext", Context.MODE_PRIVATE).edit();
            editor.putString("findtext", findStr);
            editor.apply();
        }
        if (m_optionMenu != null) {
            m_optionMenu.dismissPopupWindow();
        }

        if (m_menuPopup != null) {
            m_menuPopup.dismiss();
        }

        if (m_formaticonMenu != null) {
            m_formaticonMenu.dismissPopupWindow();
        }
        super.onPause();
    }

    @Override
    public void onPlayPauseTTSButton() {
        if (m_nShowMode == 4) {
            if (m_TTSmanager.isPlay()) {
                ttsButtonImageChange(true);
                m_TTSmanager.pause();
            } else {
                ttsButtonImageChange(false);
                m_TTSmanager.play();
            }
        }
    }

    public void onPostCreate(Bundle icicle) {
        // Marks the freshly loaded text as unchanged, so opening a file alone does not count as an
        // edit.
        m_EditText.setChanged(false);
        if (enabled == false) {
            int[] displaySize = getDisplaySize();
            // Portrait shows the action bar and landscape hides it; this applies only when enabled
            // is false.
            if (displaySize[0] < displaySize[1]) {
                m_actionBar.setVisibility(View.VISIBLE);
            } else {
                m_actionBar.setVisibility(View.GONE);
            }
        }
        m_nEncoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, -1);
        setScrollThumbTimer();
        if (m_EditText.isNewFile()){
            m_EditText.setBackgroundTheme(0);
        }
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 100 ms the switcher moves to the editor, but only for files not over 5 MB
                // that are not read-only and when an editor is available.
                if (!isOver5mb() && !B2BConfig.USE_ReadOnly() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()) {
                    mViewSwitcher.showNext();
                    m_EditText.scrollBy(0, 1);
                    m_EditText.requestFocus();
                }
            }
        }, 100);

    }

    @Override
    public void onResume() {
        if (B2BConfig.USE_ExternalCopyPaste()) {
            if (!B2BConfig.USE_InternalCopyPaste()) {
                PhClipboardManager clipboard = PhClipboardManager.getInstance(getApplicationContext());
                clipboard.setText(clipboard.getPolarisText());
            }
        } else {
            m_EditText.restoreClipboard();
        }
        setActionBarClickListeners();
        if (m_EditText.hasFocus() && m_actionBar.m_llTTS.getVisibility() != View.VISIBLE) {
            if (getViewMode() == 0) {
                m_EditText.showSoftKeyboard();
            } else
                m_EditText.hideSoftKeyboard();
        } else {
            if (m_actionBar.m_edtFindModeSearch.isFocused()) {
                ImmManager imm = new ImmManager(getActivity());
                imm.showDelayedIme();
            }
        }
        // Keyboard handling runs before super.onResume(), and the find and replace fields take
        // focus only after it.
        super.onResume();
        if (getShowMode() == 3 && m_EditText.hasFocus()) {
            m_actionBar.m_edtReplaceModeSearch.requestFocus();
        }
        if (getShowMode() == 2 && m_EditText.hasFocus()) {
            m_actionBar.m_edtFindModeSearch.requestFocus();
        }
        if (m_strFilePath != null)
            m_EditText.setOpenDialog(m_strFilePath);
    }

    public void onSave(Handler handler) {
        saveHandler = handler;
        if (m_EditText.isChanged()) {
            B2BUtils.mIsEdited = true;
        }

        // Saves in place only if the document was saved before and its location is savable, on SD
        // card or a web account. Otherwise the save-as screen opens.
        if (documentSaved && (FileUtils.isSavableDirectory(m_strFilePath) || FileUtils.isSdcard() || m_bIsWebAccount)) {
            switch (getAfterSave()) {
                case 0:
                    if (B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack()) {
                        blackBerrySendPending = false;
                        sendFileToBlackBerry(B2BConfig.getEditServiceId());
                    } else if (B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen()) {
                        saveFile();
                    } else {
                        new SaveFileThread(0, m_strFilePath).start();
                    }
                    break;
                case 1:
                    new SaveFileThread(1, m_strFilePath).start();
                    break;
            }
        } else {
            showSaveActivity(0);

        }
    }

    public void onSetting() {

        // Keeps the soft keyboard from being shown while the settings screen is open.
        m_EditText.setShowSoftKeyBoard(false);

        Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.setting.SettingActivity");
        Intent Setting = new Intent(getActivity(), cls);

        Setting.putExtra("key_interanl_mode", true);
        startActivityForResult(Setting, 4117);
    }

    @Override
    public void onStop() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // TTS is paused on stop only while the screen is on, so turning the screen off leaves it
        // running.
        if (pm.isScreenOn()){
            m_TTSmanager.onPause();
        }
        super.onStop();
    }

    @Override
    public void onTTSDone() {
        setShowMode(1);
        // Falls back to mode 5 when the action bar parent is hidden.
        if (actionBarParent.getVisibility() != View.VISIBLE) {
            setShowMode(5);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int thrY = (int) event.getY();
        if (v.getId() == R.id.ibScrollThumb) {
            // While the buffer has changed, a touch on the thumb only starts a reload and does not
            // move it. The loading flag keeps a second LoadBufferTask from starting while one
            // runs.
            if (m_EditText.getBufferChanged()) {
                if (!m_EditText.getLoadingProgress()) {
                    new LoadBufferTask().start();
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scheduleScrollThumbUpdate();
                    v.setPressed(true);
                    m_nScrollThumbPos = thrY;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scheduleScrollThumbUpdate();
                    if (v.isPressed() != true) {
                        v.setPressed(true);
                    }

                    // The new thumb top is its current top plus how far the finger moved since
                    // ACTION_DOWN, e.g. 200 + 50 - 30 = 220. It is then clamped to 0..editHeight -
                    // scrollThumbHeight, which is 0..902 for a 1000 px editor and a 98 px thumb.
                    blockCountCache = v.getTop() + thrY - m_nScrollThumbPos;
                    if (blockCountCache < 0)
                        blockCountCache = 0;

                    editHeight = m_EditText.getHeight();
                    if (blockCountCache + scrollThumbHeight > editHeight)
                        blockCountCache = editHeight - scrollThumbHeight;

                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
                    param.height = blockCountCache;
                    m_flScrollPos.setLayoutParams(param);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    editHeight = m_EditText.getHeight();
                    // Passes the final thumb top together with the thumb's full travel range, so a
                    // top of 902 out of 902 means the bottom.
                    m_EditText.scrollByThumb(blockCountCache, editHeight - scrollThumbHeight);
                    setScrollThumbTimer();
                }
            }
        }
        // Returns false so the event is not consumed and the view still gets its normal touch
        // handling.
        return false;
    }

    @Override
    public void optionPopupItemEvent(int itemId, View EvView) {
        m_optionMenu.dismissPopupWindow();
        m_formaticonMenu.dismissPopupWindow();
        if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null) {
            m_UserOptionMenu.dismissPopupWindow();
        }
        switch (itemId) {
        case 0:
            setAfterSave(0);
            onSave(null);
            break;
        case 1:
            showSaveActivity(1);
            break;
        case 2:
            int selectBegin = m_EditText.getSelectBegin();
            int selectEnd = m_EditText.getSelectEnd();
            // A non-empty selection is collapsed to its start before TTS begins.
            if (selectEnd - selectBegin != 0) {
                m_EditText.setSelection(selectBegin);
            }
            setTTSMode(1);
            m_EditText.dismissPopup();
            m_TTSmanager.onTTS();
            break;
        case 3:
            printDocument();
            break;
        case 5:
        case 6:
            break;
        case 8:
            shareDocument();
            break;
        case 9:
        case 10:
            // Items 9 and 10 toggle the same bMatchCase flag, so find and replace share one
            // match-case setting. Items 11 and 12 do the same for bWholeWord.
            bMatchCase = !bMatchCase;
            if (itemId == 9) {
                m_findopMenu.setCheckMatchCase(bMatchCase);
            } else {
                m_replaceopMenu.setCheckMatchCase(bMatchCase);
            }
            Utils.setCheckBoxAccessibility(EvView);
            break;
        case 11:
        case 12:
            bWholeWord = !bWholeWord;
            if (itemId == 11) {
                m_findopMenu.setCheckWholeWord(bWholeWord);
            } else {
                m_replaceopMenu.setCheckWholeWord(bWholeWord);
            }
            Utils.setCheckBoxAccessibility(EvView);
            break;
        case 13:
            m_findopMenu.dismissPopupWindow();
            setShowMode(3);
            break;
        case 14:
            m_replaceopMenu.dismissPopupWindow();
            setShowMode(2);
            break;

        case 15:
            openSetting();
            break;
        default:
            // User option ids 4096..4128 map to list index 0..32, e.g. 4100 gives index 4. Custom
            // more-menu ids 1280..1296 map to 0..16. An id in neither range does nothing.
            if(B2BConfig.USE_UserOptionMenu() && itemId >= 4096 && itemId <= 4128){
                int index = itemId - 4096;
                String menuId = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(index);

                confirmSaveAndRun(menuId);
            }

            if (B2BConfig.USE_CustomMoreMenu()) {
                if (itemId >= 1280 && itemId <= 1296) {
                    int index = itemId - 1280;
                    String menuId = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(index)).getMenuName();
                    InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(getActivity(), menuId);
                }
            }

            break;
        }
    }

    public final void shareTextFile(String strFilePath) {

        File file = new PLFile(strFilePath);
        if (!file.exists()) {
            CMLog.e(TAG, "[shareTextFile] " + file.toString() + " does not exist.");
            return;
        }

        // The SDK send callback takes over before any MIME or URI work is done.
        if (B2BConfig.USE_SendDocumentCallBack() == true) {
            InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(strFilePath);
            return;
        }

        String fileName = file.getName();
        int fileNameDotIndex = fileName.lastIndexOf('.');
        // With no dot, lastIndexOf returns -1 and the whole file name becomes the extension, e.g.
        // "notes" gives "notes".
        String extention = fileName.substring(fileNameDotIndex + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extention);

        if (TextUtils.isEmpty(mimeType)) {
            CMLog.e(TAG, "[shareTextFile] mimeType is empty.");
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_unknown);
            return;
        }

        Uri uri = null;
        try {
            // The authority must match the FileProvider declared for this package. A file outside
            // its configured paths throws IllegalArgumentException and leaves uri null.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_unknown);
        }

        if (uri == null) {
            CMLog.e(TAG, "[shareTextFile] uri == null.");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        List<ResolveInfo> shareAppList = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        // Read access is granted to every app that can receive the share, since the chooser's pick
        // is not known in advance.
        for (ResolveInfo resolveInfo : shareAppList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.setType(mimeType);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareTitleText = this.getResources().getString(R.string.cm_btn_send);

        // On Android Q and above the URI is also set as ClipData, so the read grant flag carries
        // through the chooser.
        if (Utils.isAboveQ()) {
            ClipData clipData = ClipData.newUri(getActivity().getContentResolver(), shareTitleText, uri);
            shareIntent.setClipData(clipData);
        }
        startActivity(Intent.createChooser(shareIntent, shareTitleText));

    }

    public synchronized void replaceAllText(String srcString, String destString, boolean bCaseSensitive, boolean wholeWord) {
        int tempFindIndex = 0;
        // Block and offset are reset only when the previous call stopped below the 100 cap; after
        // a capped call, blockIndex2 and replaceEndOffset are kept as they were.
        if ( m_nFindIndex < 100 ){
            blockIndex2 = 0;
            replaceEndOffset = 0;
        }

        m_nFindIndex = 0;
        m_EditText.setUndoOneAction(true);
        // Replaces at most 100 matches per call
        while( (tempFindIndex = replaceFindText(srcString, bCaseSensitive, wholeWord))!=-1){
            // The cap is checked only after replaceFindText has found another match, so the 101st
            // match is found but left unreplaced, and m_nFindIndex ends at exactly 100.
            if ( m_nFindIndex >= 100 ){
                break;
            }
            m_nFindIndex++;
            // tempFindIndex is an offset inside block blockIndex2, so the replaced span ends
            // srcString.length() characters later.
            m_EditText.replaceSubBuffer(blockIndex2, tempFindIndex, tempFindIndex + srcString.length(), destString);
            // This is the file offset just past the inserted text: block start + offset in block +
            // replacement length, e.g. 4000 + 12 + 5 = 4017.
            replaceEndOffset =  m_EditText.getBlockStartOffsetInFile(blockIndex2) + tempFindIndex + destString.length();
        }

        m_EditText.setUndoOneAction(false);
    }

    public class LoadBufferTask extends Thread {
        public ProgressDialog dialog = null;

        /**
         * Runs on the caller's thread: the non-cancelable dialog and the loading flag are set
         * before the thread starts.
         */
        public LoadBufferTask() {
            dialog = DlgFactory.getInstance().createSimpleProgressDlg(getActivity(), 0, R.string.dm_progress_loading);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            // Loads on the worker thread, then clears the dialog and the flag through m_Handler.
            m_EditText.loadBuffer();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });
        }
    }
}
