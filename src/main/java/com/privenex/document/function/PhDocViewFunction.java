/*
 * Bridges a document fragment and the native document engine. Engine callbacks (load, open, save,
 * page move, copy/cut, terminate, surface ready) become fragment events, dialogs, toasts and
 * action-bar updates. UI commands enter through onCommand, which unpacks the sub-command and
 * forwards it to the action-bar, inline, activity, result or function handler. The constructor
 * sets up the engine handle and the clipboard and save helpers; setExtActionBar, setObjectInfo and
 * setPrintListener must run before the callbacks that use those fields. Opening starts in
 * onSurfaceReady, failures come back through onLoadFail, and onFinalize clears the references for
 * good.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoViewDialog;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordDialog;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.print.PrintListener;
import com.privenex.document.function.save.PhSaveFuntionable;
import com.privenex.document.function.save.PhSaveView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.PhViewListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class PhDocViewFunction implements EvListener.EngineViewListener, PhViewListener.onSurfaceListener {

    public static final String LOG_CAT = "PhDocViewFunction";

    /**
     * Activity of mBaseFragment, captured once at construction; onFinalize sets it to null, after
     * which any method that touches it can no longer run.
     */
    protected Activity mBaseActivity;
    protected DocumentFragment mBaseFragment;
    protected PhSurfaceView mSurfaceView;

    /**
     * Set through setExtActionBar, which rejects null; reflow toggling, password notifications and
     * the post-save password update call it directly.
     */
    protected PhViewActionBar mActionBar;
    /**
     * Replaced with a new ShareView each time action-bar code 326 runs; saves finalize it, and its
     * isNeedToCreateFile answer drives isSavedForShare.
     */
    protected ShareView mShare;

    /**
     * Document description shared with the fragment; it supplies the paths, type codes and
     * saving/load-fail flags that the callbacks read.
     */
    protected PhDocViewInfo mDocInfo;
    /**
     * Save helper built in setPortingInstance; every save path ends in its onStartSave, and
     * onSaveDoc reports back through onResultSave.
     */
    protected PhSaveFuntionable mSaveFuntionable;
    /**
     * Shared print manager; while it can still make a PDF, onSaveDoc hands the save result to it
     * instead of running the normal save flow.
     */
    protected OfficePrintManager mOfficePrintManager;

    protected PhClipboardHelper mClipBoardHelper;

    /**
     * Current one-shot helper, replaced on each hyperlink run; activity result code 29 is
     * delivered to it.
     */
    protected PhFuntionable mFuntionable;
    /**
     * Must be set through setObjectInfo before the engine reports object points, since
     * onObjectPoints forwards to it directly.
     */
    protected PhObjectDefine.PhObjectInfo mObjectInfo;
    /**
     * Receives engine search results in onSearchMode; while it is null, those results are dropped.
     */
    public DocumentFragment.onSearchListener searchListener = null;

    /**
     * Created in the constructor, so posted runnables run on the looper of the thread that built
     * this object, after the current callback returns.
     */
    public Handler uiHandler;

    /**
     * True while reflow (web layout) is on; toggleReflowMode flips it and the eOnReflow_off status
     * event clears it.
     */
    public boolean reflowText = false;
    /**
     * 1 means view-only, as tested by isViewMode; 0 is the edit mode requested by
     * CHANGE_EDIT_MODE.
     */
    public int viewMode;

    public boolean isavedbefore;
    /**
     * Checked by onLoadFail and onTerminate so that a failure during printing is reported to the
     * print flow rather than as an open failure.
     */
    public PrintListener printListener;
    /**
     * Set by load failure -5 or through setmIsOpenPasswordDoc; it decides whether a finished
     * upload is followed by an encrypted re-save.
     */
    public boolean mIsOpenPasswordDoc = false;
    /**
     * True from the encrypted re-save started after an upload until onSaveDoc shows that upload's
     * result.
     */
    public boolean mIsEncryptionSaved = false;
    /**
     * Outcome of the last upload, written by the upload result listener and read once the
     * encrypted re-save has finished.
     */
    public boolean mIsUploadFailed = false;
    /**
     * Reason text from the upload; the exact value "user cancel" selects a toast instead of the
     * failure dialog.
     */
    public String mUploadReason = "";
    /**
     * Supplied by multi-instance save commands; onSaveDoc sends it message 1 once and drops it,
     * and onFinalize clears its queue.
     */
    public Handler multiInstanceHandler;

    /**
     * Reads the activity, surface and document info from the fragment, so the fragment must
     * already provide them, then prepares the engine handle and the helpers.
     */
    public PhDocViewFunction(DocumentFragment baseFragment) {
        mBaseFragment = baseFragment;
        mBaseActivity = mBaseFragment.getActivity();
        mSurfaceView = mBaseFragment.getSurfaceView();
        mDocInfo = mBaseFragment.getDocInfo();

        // Starts in edit mode (0) when open-edit is configured, otherwise in view mode (1).
        if (B2BConfig.USE_OpenEditMode() == true) {
            viewMode = 0;
        } else {
            viewMode = 1;
        }
        // Creation time for the surface's FPS measurement; openDocument and openWithIntent later
        // record the open time against it.
        mSurfaceView.getFPS().CREATE_TIME = System.currentTimeMillis(); // fps check
        // Must come before any engine use: a native handle is created here when none is set yet.
        setEngineHandle();
        setPortingInstance();

        mOfficePrintManager = OfficePrintManager.getInstance();

        uiHandler = new Handler();
    }

    /**
     * Saves in place, asking first when the open path already exists: the same
     * onStartSave(ON_SAVE) is then passed to the overwrite dialog as a Runnable instead of being
     * started at once.
     */
    private void saveWithOverwriteCheck() {
        if(InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(mDocInfo.getOpenPath()) == true) {
            B2BUtils.showOverwriteDlg(mBaseActivity, mDocInfo.getOpenPath(), new Runnable() {
                @Override
                public void run() {
                    mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE);
                }
            });
        } else {
            mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE);
        }
    }

    /**
     * Flips reflowText. For document types 1 and 6 the engine switches to web layout when reflow
     * turns on and back to print layout when it turns off, and the action bar gets false or true
     * for DOC_REFLOW to match. Type 5 gets view mode 6 after either flip; any other type only
     * changes the flag.
     */
    private void toggleReflowMode() {
        if( reflowText ) {
            reflowText = false;
            if(mDocInfo.getDocType() == 1 || mDocInfo.getDocType() == 6) {
                EvInterface.getInterface().ISetPrintMode();
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.DOC_REFLOW, true );
            }
        } else {
            reflowText = true;
            if(mDocInfo.getDocType() == 1 || mDocInfo.getDocType() == 6) {
                EvInterface.getInterface().ISetWebMode();
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.DOC_REFLOW, false);
            }
        }

        if(mDocInfo.getDocType() == 5) {
            EvInterface.getInterface().ISetViewMode(6);
        }
    }

    @Override
    public void GiveWarning(int warningId) {
        // Only warning -10000002 is acted on, by telling the fragment to treat the file as broken
        // and read-only; every other warning is ignored.
        if(warningId == -10000002) {
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_BROKEN_FILE_READ_ONLY, 0, 0, 0, 0);
        }
    }

    /**
     * Stores the requested mode, but forces view mode (1) when the build has no editor or the
     * fragment says the format cannot be edited; the engine is still asked for viewType at the
     * current bitmap size.
     */
    public void changeViewMode(int viewType) {
        viewMode = viewType;

        mDocInfo.getDocExtType();
        boolean isEditor = CMModelDefine.CustomDialogFlags.HAS_EDITOR();
        if( isEditor == false || mBaseFragment.isEditSupportFormat() == false ) {
            viewMode = 1;
        }

        // Screen mode is reapplied for the current orientation unless the indicator bar is
        // configured hidden.
        if (CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() == false)
            Utils.setScreenMode(mBaseActivity.getWindow(), mBaseActivity.getResources().getConfiguration().orientation);

        EvInterface.getInterface().IChangeViewMode(viewType, mSurfaceView.getBitmapWidth(), mSurfaceView.getBitmapHeight(),
                                                    1, 1, 1);
    }

    public void clearOfficeClipboard() {
        if(mClipBoardHelper != null) {
            mClipBoardHelper.clearOfficeClipboard();
        }
    }

    /**
     * Reads the native handle from the engine singleton; 0 means no handle exists.
     */
    public long getEngineHandle() {
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    public PhObjectDefine.PhObjectInfo getObjectInfo() {
        return mObjectInfo;
    }


    /**
     * Clipboard accessors here return null or false when mClipBoardHelper is absent, for example
     * after onFinalize, and otherwise delegate to it.
     */
    public String getText() {
        String strText = null;
        if(mClipBoardHelper != null) {
            strText = mClipBoardHelper.getText();
        }

        return strText;
    }

    public boolean hasText() {
        boolean hasText = false;
        if(mClipBoardHelper != null) {
            hasText = mClipBoardHelper.hasText();
        }

        return hasText;
    }

    public boolean isCopyCutObject() {
        return mClipBoardHelper.isCopyCutObject();
    }

    public boolean isEqualToOfficeClipboard() {
        boolean isEqual = false;
        if(mClipBoardHelper != null) {
            isEqual = mClipBoardHelper.isEqualToOfficeClipboard();
        }

        return isEqual;
    }

    public boolean isOpenPasswordDoc() {
        return mIsOpenPasswordDoc;
    }

    public boolean isReflowText() {
        return this.reflowText;
    }

    /**
     * True only when a share view exists and it still needs to create a file.
     */
    public boolean isSavedForShare() {
        if(mShare != null)
            return mShare.isNeedToCreateFile();
        else
            return false;
    }

    /**
     * Valid when the open path is a directory; otherwise the engine temp path must be non-null and
     * a directory. For example, an open path that is a regular file together with a null temp path
     * yields false.
     */
    public boolean isValidDocPath() {
        boolean isValidate = true;

        if (FileUtils.isDirectory(mDocInfo.getOpenPath()) ) {
            isValidate = true;
        }else{
            String strTmpPath = mDocInfo.getEngineTempPath();
            if( strTmpPath != null) {
                if(FileUtils.isDirectory(strTmpPath) ) {
                    isValidate = true;
                } else {
                    isValidate = false;
                }
            } else {
                isValidate = false;
            }
        }

        return isValidate;
    }

    /**
     * Only 1 counts as view mode; any other value is treated as editing.
     */
    public boolean isViewMode() {
        return viewMode == 1;
    }

    /**
     * Frees the native handle and stores 0, so later calls, and getEngineHandle, see 0 and do
     * nothing.
     */
    public final void deleteEngineHandle() {
        if( getEngineHandle() != 0 ) {
            EvInterface.getInterface().deleteInterfaceHandle(getEngineHandle());
            EvInterface.getInterface().setNativeInterfaceHandle(0);
        }
    }

    /**
     * Fills the canvas with yellow at alpha 60 (about 24% opaque; setAlpha overrides the alpha of
     * the colour set just before) and writes DEBUG_MODE at (100, 100) in 60 px black text.
     */
    public final void drawDebugMode(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFF00);
        paint.setAlpha(60);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        canvas.drawText("DEBUG_MODE", 100, 100, paint);
    }

    /**
     * Handles the password dialog's result: the open password "exit" finishes the activity unless
     * fragments are in use; any other value reopens the document with both passwords.
     */
    public final void openWithIntent(Intent data) {
		String openPasswod = data.getStringExtra("key_open_password");
        String savePassword = data.getStringExtra("key_write_password");
        if( TextUtils.equals(openPasswod,"exit") ) {
            if(true != CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
                mBaseActivity.finish();
        } else {
            boolean isEncrypted	= data.getBooleanExtra("key_write_encrypted_doc", false);
            mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis()); //new
            // Option 1 for a document not marked encrypted, 2 for an encrypted one with a write
            // password, and 3 for an encrypted one whose write password is null or empty.
            int openOption = isEncrypted ? (TextUtils.isEmpty(savePassword) ? 3 : 2) : 1;
            EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(), openPasswod, savePassword, openOption, mDocInfo.getEngineTempPath(), false, false);
            CMLog.endTimeTrace("IOpen", mBaseFragment.getStartTime());
        }
    }

    @Override
    public void onCloseDoc() {
        CMLog.i(LOG_CAT, "[onCloseDoc]");
        if(null != mBaseFragment)
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0);
    }

    /**
     * Action-bar codes: 87 shows file info, 326 starts sharing and 57 toggles reflow; any other
     * code is ignored.
     */
    public void onCmdActionBar(int cmd, Object... args) {
        switch(cmd) {
            case 87:
                onStartInfoActivity();
                break;
            case 326:
                // Each share starts a new ShareView whose handler goes to the share dialog; the
                // instance is kept for later saves and save results.
                mShare = new ShareView(mBaseFragment);
                mBaseFragment.onDialog(DialogViewType.SHARE , 60, mShare.getHandler(), mBaseFragment.getDocInfo());
                break;
            case 57:
                toggleReflowMode();
                break;
            default:
                break;
        }
    }

    /**
     * Activity messages choose how a save starts: overwrite check, upload check or direct save,
     * with multi-instance variants recording the caller's handler first.
     */
    public void onCmdActivity(PhBaseDefine.ActivityMsg msg, Object... args) {
        switch(msg) {
            case ON_DOORAY_EXIT:	// [dooray]
                mBaseFragment.onDialog(DialogViewType.DOORAY_EXIT, mDoorayExitDialogListener);
                break;

            case ON_SAVE:
            case ON_SAVEAS:
                // Any share view is finalized before every save or save-as.
                if(mShare != null)
                    mShare.onFinalize();

                // With memory open and memory save both on, a plain save goes through the
                // overwrite check; otherwise the DOORAY configuration goes to the network check
                // and upload, and every other configuration starts the save directly.
                if (B2BConfig.USE_MemorySave() == true && B2BConfig.USE_MemoryOpen() == true
                                                        && msg == PhBaseDefine.ActivityMsg.ON_SAVE) {
                    saveWithOverwriteCheck();

                } else {
                    if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY )	// [dooray]
                    {
                        checkNetworkForDoorayUpload();
                    }
                    else
                    {
                        mSaveFuntionable.onStartSave(msg);
                    }
                }

                break;

            // args[0] is the caller's Handler, notified by onSaveDoc when this save finishes.
            case ON_SAVE_MULTIINSTANCE:
                multiInstanceHandler = (Handler)args[0];
                mSaveFuntionable.onStartSave(msg);
                break;

            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                // Here args[1] is the Handler and args[0] is the save-as Intent, which is
                // forwarded as a DOC_SAVEAS request.
                multiInstanceHandler = (Handler)args[1];
                mSaveFuntionable.onStartSave(PhBaseDefine.CmdFunction.DOC_SAVEAS, (Intent)args[0]);
                break;

            // [dooray]
            case ON_SAVE_ENCRYPTION:
                mSaveFuntionable.onStartSave(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Inline code 23 runs a hyperlink with the remaining arguments; other codes are ignored.
     */
    public void onCmdInline(int cmd, Object... args) {
        switch(cmd) {
            case 23:
                onFunction(PhBaseDefine.CmdFunction.DOC_RUN_HYPERLINK, args);
                break;
            default:
                break;
        }
    }

    /**
     * Routes activity results by request code: 29 to the current helper, 12 to save-as, 30 to the
     * password reopen and 21 to the colour picker; the result code itself is not examined.
     */
    public void onCmdResultActivity(int request, int result, Intent data) {
        switch (request){
            case 29:
                mFuntionable.onResult(data);
                break;
            case 12:
                mSaveFuntionable.onStartSave(PhBaseDefine.CmdFunction.DOC_SAVEAS, data);
                break;
            case 30:
                openWithIntent(data);
                break;
            // the data selected by the color picker
            case 21:
                onResultColorPickerActivity(data);
                break;
        }

    }

    /**
     * args[0] is the sub-command and the rest become params. For example, (ACTIVITY_RESULT, 12,
     * resultCode, intent) gives request 12, params[0] = resultCode and params[1] = intent. An
     * empty args throws, because copyOfRange gets from 1 and to 0.
     */
    public void onCommand( PhBaseDefine.CmdType cmd, Object... args ) {
        Object params[] = Arrays.copyOfRange(args, 1, args.length, Object[].class);

        switch(cmd)
        {
            case ACTIONBAR_EVENT:
                onCmdActionBar((Integer) args[0], params);	break;
            case INLINEMENU_EVENT:
                onCmdInline((Integer) args[0], params);		break;
            case ACTIVITY_EVENT:
                onCmdActivity((PhBaseDefine.ActivityMsg) args[0], params);	break;
            case ACTIVITY_RESULT:
                onCmdResultActivity((Integer) args[0], (Integer)params[0], (Intent)params[1]); break;
            default:
                break;
        }
    }

    /**
     * Notifications 3 and 4 refresh the action bar's password state; every other code is only
     * logged.
     */
    @Override
    public void onCoreNotify(int msg) {
        CMLog.i(LOG_CAT, "[onCoreNotify] code : "+ msg );

        switch(msg) {
            case 3:
            case 4:
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD );
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 1 show the cut or copy toast and then pass the content to the clipboard helper.
     * Type 2 shows the paste toast and returns without touching the helper. Any other type skips
     * the toast but still reaches the helper.
     */
    @Override
    public void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, final int copycutType) {
        switch( copycutType )
        {
            case 0:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cut_has_done);
                break;
            case 1:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);
                break;
            case 2:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.paste_has_done);
                return;
        }

        if(mClipBoardHelper != null)
            mClipBoardHelper.onEditCopyCut(tag, viewPage, drawPage, strUriText, strHtmlText);
    }

    /**
     * Clears the activity, view, action-bar, share and save references and finalizes the clipboard
     * helper and any current helper. The multi-instance handler only loses its pending messages;
     * the field itself stays set.
     */
    public void onFinalize() {
        mBaseActivity = null;
        mSurfaceView = null;
        mActionBar = null;
        mShare = null;
        mSaveFuntionable = null;

        // The clipboard helper is finalized without a null check, so it must still be present when
        // this runs.
        mClipBoardHelper.onFinalize();
        mClipBoardHelper = null;

        if(mFuntionable != null) {
            mFuntionable.onFinalize();
            mFuntionable = null;
        }

        if (multiInstanceHandler != null) {
            multiInstanceHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * CHANGE_VIEW_MODE and CHANGE_EDIT_MODE map to modes 1 and 0; each DOC_RUN_HYPERLINK replaces
     * mFuntionable with a new IhHyperlinkView before starting it.
     */
    public void onFunction(PhBaseDefine.CmdFunction cmdFunction, Object... args) {
        switch (cmdFunction) {

            case DOC_SAVE:
            case DOC_SAVEAS:
                mSaveFuntionable.onStartSave(cmdFunction, args);		break;
            case DOC_HELP:
                onStartInfoActivity();
                break;
            case CHANGE_VIEW_MODE:
                changeViewMode(1);
                break;
            case CHANGE_EDIT_MODE:
                changeViewMode(0);
                break;

            case DOC_REFLOW:
                toggleReflowMode();
                break;
            case DOC_RUN_HYPERLINK:
                mFuntionable = new IhHyperlinkView(mBaseFragment);
                mFuntionable.onStart(args);
                break;
            case DELETE_ENGINE_HANDLE:
                deleteEngineHandle();
                break;
            case UDPATE_ENGINE_HANDLE:
                updateEngineHandle();
                break;
            default:
                break;
        }
    }

    /**
     * Reports completion to the fragment first, then may apply a configured zoom, and for the JISU
     * configuration asks the media scanner to index the opened file.
     */
    @Override
    public void onLoadComplete(int result) {
        CMLog.i(LOG_CAT, "[onLoadComplete] code : "+ result );

        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE, result, 0, 0, 0);

        int openType = mDocInfo.getOpenType();
        IUserConfig.ZOOM_TYPE type = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;

        // Together with the inner check, zoom is applied exactly when zoom options are enabled and
        // the zoom type is not DEFAULT, whatever the open type is.
        if((openType != 1 ||
                (openType == 1 && type != IUserConfig.ZOOM_TYPE.DEFAULT)) && B2BConfig.USE_ZoomOption() == true){

            if (type != IUserConfig.ZOOM_TYPE.DEFAULT) {
                // Posted, so the zoom is set after this callback returns, and the zoom type is
                // read again at that time.
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        IUserConfig.ZOOM_TYPE type = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;
                        int zoomScale = 0;
                        EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();

                        // The engine's zoom range is split into four equal integer steps; for
                        // example, min 2500 and max 40000 give interval 9375, so LEVEL2 is 2500 +
                        // 18750 = 21250. A computed 0 falls back to a fixed scale for each level.
                        int interval = ((info.nMaxZoom - info.nMinZoom)/4);
                        switch (type){
                            case MIN:
                                zoomScale = info.nMinZoom;
                                if(zoomScale == 0)
                                    zoomScale = 10000;
                                break;
                            case LEVEL1:
                                zoomScale = info.nMinZoom + interval;
                                if(zoomScale == 0)
                                    zoomScale = 17500;
                                break;
                            case LEVEL2:
                                zoomScale = info.nMinZoom + interval*2;
                                if(zoomScale == 0)
                                    zoomScale = 25000;
                                break;
                            case LEVEL3:
                                zoomScale = info.nMinZoom + interval*3;
                                if(zoomScale == 0)
                                    zoomScale = 32500;
                                break;
                            case MAX:
                                zoomScale = info.nMaxZoom;
                                if(zoomScale == 0)
                                    zoomScale = 40000;
                                break;
                            default:
                                break;
                        }

                        // A type outside MIN to MAX leaves zoomScale at 0, which is passed to the
                        // engine as it is.
                        EvInterface.getInterface().ISetZoom(0, zoomScale, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    }
                });
            }
        }

        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
            // 로드완료시 해당 파일을 스캔함.
            //---------------------//
            if(mDocInfo != null){
                String path = mDocInfo.getOpenPath();

                File file = new PLFile(path);
                if (file.exists()) {
                    // The broadcast is sent only when a file exists at the open path.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    //sendBroadCast
                    mBaseActivity.sendBroadcast(intent);
                }
            }
            //---------------------//
        }
    }

    /**
     * Marks the load as failed, stops the open progress or fails the print, and maps the engine
     * code to an error text and a load-fail type. It ends with an exit error dialog unless a
     * branch retries the open, asks for a password, or the SDK configuration suppresses the
     * dialog.
     */
    @Override
    public void onLoadFail(int result) {
        CMLog.e(LOG_CAT, "[onLoadFail] code : "+ result );

        mDocInfo.setLoadFail(true);

        // While printing, the failure goes to the print listener instead; otherwise code -38 keeps
        // the open progress running, since type 2 documents are reopened below.
        if(this.printListener != null && this.printListener.isPrinting()){
            this.printListener.onFailPrint();
        }
        else {
            //OPEN_DOCUMENT_TRUNCATED = -38
            if(-38 != result){
                mBaseFragment.onStopProgress(ProgressViewType.OPEN);
            }
        }

        // Defaults, used for any code not listed below: the generic open error and type ETC.
        int error = R.string.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE type = ILoadFail.LOADFAIL_TYPE.ETC;
        switch(result) {
            case -2:
            case -3:
                error = R.string.dm_file_open_err_unsupport_file;
                type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;

            // -7 uses type NONE, which keeps it away from the SDK load-fail callback, but the exit
            // dialog still appears.
            case -7:
                error = R.string.dm_document_edit_protect;
                type = ILoadFail.LOADFAIL_TYPE.NONE;
                break;

            case -1:
            case 0:
            case 32:
            case -4:
                type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                break;

            // Password codes: -5 marks an open-password document, -22 and -40 are authentication
            // failures, and -39 and -40 are encrypted documents. All four end at the password
            // dialog and return without the exit dialog.
            case -5:
            case -22:	//protect.
            case -39:
            case -40:	//protect.

                //비밀번호 관련 에러시 콜백호출.
                if(B2BConfig.USE_ProtectedDocCallback()){
                    InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("password");
                }
                //----------------------------//

                //디버그모드 자동저장 로그기록 테스트.
                if(mDocInfo.isAutoSaveTest()){
                    // Splits at the last '/': the log goes in that directory, and filePath keeps
                    // the leading slash, so /sd/a.docx gives /sd and /a.docx.
                    int index = mDocInfo.getOpenPath().lastIndexOf('/');
                    String logPath = mDocInfo.getOpenPath().substring(0, index);
                    String filePath = mDocInfo.getOpenPath().substring(index);
                    FileWriter fw = null;
                    try{
                        // Opens in append mode, so earlier log lines are kept; write errors are
                        // only traced.
                        fw = new FileWriter(logPath+"/AutoSaveLOG.txt", true);
                        fw.append("[AutoSave][" + filePath +"][Can't save document type]\n");
                    }catch(IOException e){
                        CMLog.trace( new Throwable().getStackTrace() );
                    }finally{
                        try{
                            if(fw!= null)
                                fw.close();
                        }catch(IOException e){
                            CMLog.trace( new Throwable().getStackTrace() );
                        }
                    }
                    //---------------------------------------------//

                    //자동저장 자동화 테스트.
                    RuntimeConfig.getInstance().setIntPreference(mBaseActivity, 214, 1);
                    // Preference 214 is set to 1 just before this. Finishing the activity does not
                    // end this method; the password handling below still runs.
                    mBaseActivity.finish();
                    //---------------------//
                }
                //--------------------
                if(result == -5){
                    mIsOpenPasswordDoc = true;
                }

                // The stored open password is deleted unless this document is known to need one.
                if(!mIsOpenPasswordDoc){
                    PasswordFragment.deleteOpenPassword();
                }

                // For example, -40 sets both flags, -39 only isEncrypted and -22 only isAuthFail.
                boolean isEncrypted = (result == -39 || result == -40) ? true : false;
                boolean isAuthFail = (result == -22 || result == -40);
                if(isAuthFail){
                    if(B2BConfig.USE_LoadFail() && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null){
                        InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
                    }
                }
                showPasswordDialog(isEncrypted, isAuthFail);
                return;

            case -41:
                //비밀번호 관련 에러시 콜백호출.
                if(B2BConfig.USE_ProtectedDocCallback()){
                    InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("password");
                }

                // -41 retries on the next looper pass with no passwords and option 3, the same
                // option openWithIntent uses for an encrypted document without a write password.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(), null, null, 3, mDocInfo.getEngineTempPath(), false, false);
                    }
                });
                return;

            case -25:
                error = R.string.po_unsupported_encryption;
                type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;
            case -33:
                error = R.string.po_already_open;
                type = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                break;
            case -38:
                // For type 2 documents, -38 reopens through openDocument with ForceOpen, which
                // passes option 4, instead of failing.
                if(2 == mDocInfo.getDocType()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            openDocument(mSurfaceView.getBitmapWidth(), mSurfaceView.getBitmapHeight(), true);
                        }
                    });
                    return;
                } else {
                    error = R.string.dm_file_open_err_ext_missmatch_file;
                    type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                    break;
                }
            case -110:	//EERR_READ_ONLY_EMBED_FONT

                // The positive button reopens with IOpenEx's first boolean flag set and the
                // negative button with the second; any other button does nothing.
                mBaseFragment.onDialog(DialogViewType.READ_ONLY_FONT, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if( which == DialogInterface.BUTTON_POSITIVE ) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(),null, null, 0, mDocInfo.getEngineTempPath() ,true, false);
                                }
                            });
                        }
                        else if( which == DialogInterface.BUTTON_NEGATIVE ) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(),null, null, 0, mDocInfo.getEngineTempPath(), false, true );
                                }
                            });

                        }
                    }
                }, false );
                return;
            case -50000:
            case -272:
            case -265:
                error = R.string.dm_file_open_err_unsupport_file;
                type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;
        }

        // When enabled, the SDK callback receives every type except NONE; for OPEN_FAIL the exit
        // dialog is also skipped unless the user config asks for load-fail dialogs.
        if(B2BConfig.USE_LoadFail() && type != ILoadFail.LOADFAIL_TYPE.NONE && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null){
            InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(type);
            if(type == ILoadFail.LOADFAIL_TYPE.OPEN_FAIL && !InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bShowLoadFailDialog){
                return;
            }
        }

        mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, error);
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObjectPointArray) {
        mObjectInfo.onObjectPoints(editorObjectPointArray);
    }

    @Override
    public void onOpenComplete() {
        CMLog.i(LOG_CAT, "[onOpenComplete]");

        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_OPEN_COMPLETE, 0, 0, 0, 0);
    }

    /**
     * Move type 6 shows a loading toast; every move sets GUI callback 11 on the surface and is
     * forwarded with total page, page and move type.
     */
    @Override
    public void onPageMove(int totalPage, int pageNum, int moveType) {
        if( moveType == 6 ) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_progress_loading);
        }

        mSurfaceView.setGuiCallback(11);
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_PAGE_MOVE, totalPage, pageNum, moveType, 0);
    }

    /**
     * color_value defaults to 0 when absent; the pen option view is looked up either way, but the
     * colour is applied only while the pen option mode is active.
     */
    public void onResultColorPickerActivity(Intent data) {
        int colorValue = data.getIntExtra("color_value", 0);
        PenDrawOptionsView view = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        if(mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) {
            view.setOtherColor(colorValue);
        }

    }

    /**
     * Finishes a save reported by the engine. On scoped storage it first copies the saved file
     * into the user's chosen document tree. Then it either hands off to PDF making or runs the
     * save-result flow (multi-instance notice, user menu, SDK callback, toast, upload). Finally,
     * after a success, it relaxes a read-only password state.
     */
    @TargetApi(29)
    @Override
    public void onSaveDoc(int result, String strConvertPath) {
        CMLog.d(LOG_CAT, "[onSaveDoc] code : "+ result +", filePath : "+ strConvertPath);
        // The copy applies on Android 10+ without legacy storage, and only when the user config
        // supplies a browser root URI, the result is 1 and a save is in progress.
        boolean isGoogleScopedStorage = (Utils.isAboveQWithNonStorageLegacy() && InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri != null);

        if(isGoogleScopedStorage && result == 1 && mDocInfo.isSaving()){

            CMLog.i(LOG_CAT, "[onSaveDoc] support Android 10");
            File saveFile = null;
            // Chooses the written path: PDF export first, then save-as, else the open path.
            if(mDocInfo.isExport()){
                saveFile = new PLFile(mDocInfo.getPdfExportFilePath());
            }else if(mDocInfo.isSaveAs()){
                saveFile = new PLFile(mDocInfo.getSaveAsPath());
            }else{
                saveFile = new PLFile(mDocInfo.getOpenPath());
            }

            String path = saveFile.getAbsolutePath();

            // Paths under the internal, internal-file, external-file or provider roots need no
            // copy; any other path is written through the document tree.
            if (!path.startsWith(CMDefine.InternalRootPath) && !path.startsWith(CMDefine.InternalFileRootPath)
                    && !path.startsWith(CMDefine.ExternalFileRootPath) && !path.startsWith(CMDefine.ProviderRootPath) ) {
                // copy the file saved in the temp path to the user-selected tree
                PLFile protectFile = null;

                String fileName = saveFile.getName();
                // The copy is read from a file of the same name in the office temp directory, not
                // from the saved path itself.
                protectFile = new PLFile(CMDefine.OfficeDefaultPath.getTempPath(), fileName);

                CMLog.i(LOG_CAT, "[onSaveDoc] convert path : ["+ path +"] to " + protectFile.getAbsolutePath());

                Uri rootUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                DocumentFile convertFile = DocumentFile.fromTreeUri(mBaseActivity.getApplicationContext(), rootUri);
                // An existing entry with that name is deleted and created again, with its MIME
                // type taken from the file extension, so the copy starts from an empty document.
                DocumentFile docFile = convertFile.findFile(protectFile.getName());
                if(docFile != null && docFile.exists()){
                    docFile.delete();   //이미 파일이 존재하면 지워줌.
                    docFile = null;
                }
                if(docFile == null){
                    String ext = FileUtils.getFileExt(fileName);
                    String docMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                    docFile = convertFile.createFile(docMime, protectFile.getName());
                }

                OutputStream os = null;
                InputStream is = null;
                try {
                    is = new PLFileInputStream(protectFile);
                    os = mBaseActivity.getContentResolver().openOutputStream(docFile.getUri(), "w");
                    // android.os.FileUtils.copy requires API 29, which the TargetApi annotation on
                    // this method declares.
                    android.os.FileUtils.copy(is, os);

                }catch (Exception e){
                    CMLog.trace( e.getStackTrace() );
                    // The user's file was not written: the save goes on as a file write error.
                    result = -17;
                }finally {
                    try {
                        if(is != null)
                            is.close();

                        if(os != null)
                            os.close();
                    }catch (IOException e){
                        CMLog.trace( e.getStackTrace() );
                    }
                }

            }
        }

        // PDF export is finished here
        if(mOfficePrintManager.isPossibleMakePdf()){
            // makePdf takes over and the method returns, so the save-result flow and the password
            // update below are skipped.
            mOfficePrintManager.makePdf();
            return;
        }else{
            mSaveFuntionable.onResultSave(mShare, result);

            // Notifies the waiting multi-instance caller once, then drops its handler.
            if(multiInstanceHandler != null){
                multiInstanceHandler.sendEmptyMessage(1);
                multiInstanceHandler = null;
            }

            if(B2BConfig.USE_UserOptionMenu()){
                mBaseFragment.runUserOptionMenu();
            }

            if(B2BConfig.USE_SaveCallBack() == true ){
                InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(mDocInfo.getOpenPath(), mBaseFragment.isSaveAndFinish());
            }

            // The saved toast appears only for the JISU configuration and only for a plain save:
            // not when saving for share, for save-and-finish or on back press.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && isSavedForShare() == false && mBaseFragment.isSaveAndFinish() == false && mBaseFragment.isBackPressSave() == false) {
                ToastManager.INSTANCE.onMessage(mBaseActivity.getApplicationContext(), R.string.string_common_filesave_resultmsg_saved );
            }
            if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY )	// [dooray]
            {
                CMLog.d( "Dooray", "onSaveDoc() result=" + result + ", mIsEncryptionSaved=" + mIsEncryptionSaved );

                // After a successful save, a pending encrypted re-save shows the stored upload
                // result; otherwise the document is uploaded and the result listener decides what
                // follows.
                if (result == 1)
                {
                    if( mIsEncryptionSaved == true )
                    {
                        // 일반문서를 암호화문서로 바꾼 후 저장했을때.
                        if(mIsUploadFailed == true) {
                            // Forces the modified flag on after a failed upload.
                            EvInterface.getInterface().ISetForceDocumentModified(true);

                            if( mUploadReason.contentEquals("user cancel") ) {
                                Toast.makeText(mBaseActivity, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                            } else {
                                mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadFailDialogListener);
                            }
                        }
                        else {
                            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                        }

                        // Cleared here, so the next successful save goes back through the upload
                        // path.
                        mIsEncryptionSaved = false;
                    }
                    else
                    {
                        // 단순히 문서를 저장한 경우.
                        DoorayHelper.DoorayHelperUploadResultListener uploadResultListener = new DoorayHelper.DoorayHelperUploadResultListener() {
                            @Override
                            public void OnUploadResult(boolean result, String reason) {
                                CMLog.d( "Dooray", "OnUploadResult() result=" + result + ", reason=" + reason );
                                // For documents without an open password, the upload is followed
                                // by an encrypted re-save whose onSaveDoc shows the stored result;
                                // password documents show the result at once.
                                mIsUploadFailed = !result;
                                mUploadReason = reason;

                                // 일반문서를 암호화문서로 바꾸지 않고 단순히 문서를 저장한 경우 암호화문서로 저장.
                                if( mIsOpenPasswordDoc == false ) {
                                    mIsEncryptionSaved = true;
                                    mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE_ENCRYPTION);
                                }
                                else {
                                    if(mIsUploadFailed == true) {
                                        if( mUploadReason.contentEquals("user cancel") ) {
                                            Toast.makeText(mBaseActivity, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                        } else {
                                            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadFailDialogListener);
                                        }
                                    } else {
                                        mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                    }
                                }
                            }
                        };
                        try {
                            DoorayHelper.getInstance(mBaseActivity).uploadToDooray( uploadResultListener );
                        }
                        catch (Exception e) {
                            // an upload that cannot start is handled like a failed upload
                            CMLog.trace( e.getStackTrace() );
                            uploadResultListener.OnUploadResult(false, "");
                        }
                    }
                }
            }
        }

        // After a successful save of a password document opened read-only, the password flag is
        // cleared and the action bar switches to the encrypted-document edit state on a later
        // message.
        if(result == 1
				&& mDocInfo.isPassword() && PasswordFragment.bIsReadOnlyMode) {
            mDocInfo.setPassword(false);
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
                }
            });
        }
    }

    /**
     * Without a listener the result is dropped and the action sub-mode stays unchanged.
     */
    @Override
    public void onSearchMode(int record, int ptNum, int drawPgNum, int reContinueSearch) {
        if(searchListener != null){
            searchListener.onSearchEvent(record, ptNum, drawPgNum, reContinueSearch);
            mBaseFragment.setActionSubMode(PhBaseDefine.ActionSubMode.NORMAL);
        }
    }

    /**
     * Phones open file info as an activity; other devices get a dialog built from the same intent.
     * Types 1, 2, 3, 6 and 7 also carry page and word counts from the summary data and character,
     * paragraph, line and word counts from the statistics. Type 5 carries only its type, and any
     * other type carries neither.
     */
    public void onStartInfoActivity() {
        Intent intent = null;
        if( Utils.isPhone(mBaseActivity) ) {
            intent = new Intent( mBaseActivity, FileInfoViewActivity.class);
        } else {
            intent = new Intent( mBaseActivity, FileInfoViewDialog.class);
        }

        intent.putExtra("key_current_file", mDocInfo.getOpenPath());
        switch(mDocInfo.getDocType()) {
            case 5:
                intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
                break;
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData();
                intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
                intent.putExtra("key_current_file_doc_page",  summaryData.nPage);
                intent.putExtra("key_current_file_doc_words", summaryData.nWords);

                EV.WORD_COUNT_STATISTICS statData = EvInterface.getInterface().IGetWordCountStatistics( true );
                intent.putExtra("key_current_file_doc_char_no_space", statData.nCharWithoutSpaceCnt );
                intent.putExtra("key_current_file_doc_char_space", statData.nCharCnt );
                intent.putExtra("key_current_file_doc_short", statData.nParaCnt );
                intent.putExtra("key_current_file_doc_line", statData.nLineCnt );
                intent.putExtra("key_current_file_doc_select_word", statData.nWordCnt );
                break;
        }

        if( Utils.isPhone(mBaseActivity) ) {
            mBaseFragment.startActivity(intent);
        } else {
            mBaseFragment.onDialogWithIntentNoRequstCode(DialogViewType.FILE_INFO_VIEW, intent, "fileinfoview");
        }
    }

    /**
     * Only eOnReflow_off is handled; it clears the flag without touching the engine or the action
     * bar.
     */
    public void onStatusChangeEvent(PhBaseDefine.StatusEvent eEvent) {

        switch (eEvent) {
            case eOnReflow_off:
                reflowText = false;
                break;

            default:
                break;
        }
    }

    /**
     * Initializes the engine at the surface size, tells the fragment, sets page colours and the
     * thumbnail count, then opens the document if the engine reports itself initialized; otherwise
     * an exit error dialog is shown.
     */
    @Override
    public void onSurfaceReady(int width, int height) {
        EvInterface.getInterface().IInitialize(width, height, 200);

        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INITIALIZED, 0, 0, 0, 0);

        Resources r = mBaseActivity.getResources();
        EV.PROPERTIES properties = EvInterface.getInterface().IGetProperties();
        properties.byPageEdgeWidth = 0;
        properties.dwBgColor = r.getColor(R.color.doc_bg_color);
        properties.dwEdgeColor = r.getColor(R.color.doc_edge_color);
        properties.dwOutlineColor = r.getColor(R.color.doc_outline_color);

        // Extension type 15 builds thumbnails for 20 pages; every other type builds them for 100.
        if( mBaseFragment.getDocInfo().getDocExtType() == 15 ) {
            properties.nMakeThumbnailPages = 20;
        } else {
            properties.nMakeThumbnailPages = 100;
        }

        EvInterface.getInterface().ISetProperties(properties);

        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY )
        {
            String path = mBaseFragment.getDocInfo().getOpenPath();
            try {
                // Any exception here closes all activities, and execution still continues to the
                // open below.
                DoorayHelper.getInstance(mBaseActivity).cryptoDocument(path);
            } catch (Exception e) {
                ActFragManager.getInstance().finishAllActivity();
            }
        }

        B2BConfig.COMPANY_LIST company = B2BConfig.COMPANY;
        B2BConfig.COMPANY_LIST list = B2BConfig.COMPANY_LIST.JISU;
        {

            if( EvInterface.getInterface().isInit() ) {
                openDocument(width, height, false);
            } else {
                mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, mDocInfo.getDocType(),  R.string.dm_file_open_err);
            }
        }
    }

    /**
     * The print or open progress stops at once. After 100 ms, a terminate during saving clears the
     * saving flag and shows a truncated-document error; otherwise a not-enough-memory error is
     * shown and the search progress stops 2 s later. Neither dialog appears while the fragment is
     * finishing.
     */
    @Override
    public void onTerminate() {
        CMLog.e(LOG_CAT, "[onTerminate]");

        	if(printListener.isPrinting() == true){
        	    printListener.onFailPrint();
        	}else{
        	    mBaseFragment.onStopProgress(ProgressViewType.OPEN);
        	}

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if( mDocInfo.isSaving() ) {
                        mDocInfo.setSaving(false);
                        if( !mBaseFragment.isFinishing() ) {
                            mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, R.string.dm_open_document_truncated);
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
                            }
                        }, 2000);

                        if( !mBaseFragment.isFinishing() ) {
                            mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, R.string.cm_not_enough_memory);
                        }
                    }
                }
            }, 100);
    }

    @Override
    public void onTotalLoadComplete() {
        CMLog.i(LOG_CAT, "[onTotalLoadComplete]");
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
    }

    /**
     * Landscape passes orientation 1 and anything else 0; ForceOpen selects option 4 instead of 0,
     * as the -38 retry does.
     */
    @TargetApi(29)
    public void openDocument(int width, int height, boolean ForceOpen) {

        int nOrientation;
        if (mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nOrientation = 1;
        } else nOrientation = 0;

        int nLangType = Utils.getCurrentLocaleType(mBaseActivity.getResources());

        int nOption;
        if(ForceOpen) { nOption = 4; }
        else			{	nOption	= 0;	}

        mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis()); //new fps

        // On Android 10+ without legacy storage, the engine is given the content URI for the open
        // path before opening.
        if(Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null)
            EvInterface.getInterface().ISetUriPath(mDocInfo.getOpenPath(), mDocInfo.getURI().toString() );
        EvInterface.getInterface().IOpen(mDocInfo.getOpenPath(), width, height, nOption , nLangType, nOrientation, mDocInfo.getEngineTempPath(), mDocInfo.getBookmarkPath());

        CMLog.endTimeTrace("IOpen", mBaseFragment.getStartTime());
    }

    /**
     * Re-registers the current native handle with the engine when one exists, then refreshes the
     * fragment's gestures in either case.
     */
    public final void updateEngineHandle() {
        long handle = getEngineHandle();

        if( handle != 0 ) {
            EvInterface.getInterface().SetInterfaceHandleAddress( handle );
        }

        mBaseFragment.onUpdateGesture();
    }

    /**
     * Creates a handle only when none is set, so an existing handle is kept.
     */
    public void setEngineHandle() {
        if( EvInterface.getInterface().getNativeInterfaceHandle() == 0) {
            EvInterface.getInterface().setNativeInterfaceHandle( EvInterface.getInterface().IInitInterfaceHandleAddress() );
        }
    }

    /**
     * Null throws IllegalArgumentException; reflow, password and save callbacks use this field
     * without checking it.
     */
    public void setExtActionBar(PhViewActionBar actionBar) {
        if ( actionBar == null )
            throw new IllegalArgumentException();
        mActionBar = actionBar;
    }

    public void setObjectInfo(PhObjectDefine.PhObjectInfo objInfo) {
        if ( objInfo == null )
            throw new IllegalArgumentException();
        mObjectInfo = objInfo;
    }

    /**
     * Called from the constructor; calling it again replaces both helpers.
     */
    public void setPortingInstance() {
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new PhSaveView(mBaseFragment);
    }

    public void setPrintListener(PrintListener printListener){
        this.printListener = printListener;
    }

    public void setSearchListener(DocumentFragment.onSearchListener searchListener){
        this.searchListener = searchListener;
    }

    public void setText(String text) {
        if(mClipBoardHelper != null) {
            mClipBoardHelper.setText(text);
        }
    }

    public void setTextFromOfficeClipboard() {
        if(mClipBoardHelper != null) {
            mClipBoardHelper.setTextFromOfficeClipboard();
        }
    }

    public void setmIsOpenPasswordDoc(boolean isOpenPasswordDoc)
    {
        this.mIsOpenPasswordDoc = isOpenPasswordDoc;
    }


    public void onScreenChanged(Configuration newConfig) { }


    /**
     * Positive starts the network check and upload, neutral closes all activities, and any other
     * button does nothing.
     */
    public DialogInterface.OnClickListener mDoorayExitDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_POSITIVE )
            {
                checkNetworkForDoorayUpload();
            }
            else if( which == DialogInterface.BUTTON_NEUTRAL )
            {
                ActFragManager.getInstance().finishAllActivity();
            }
        }
    };

    /**
     * Shared by the upload dialog and the upload-failure dialog: positive clears the
     * encrypted-save flag and saves again, which in the DOORAY configuration leads back through
     * onSaveDoc to a fresh upload.
     */
    public DialogInterface.OnClickListener mDoorayUploadFailDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_POSITIVE )
            {
                mIsEncryptionSaved = false;
                mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE);
            }
        }
    };

    /**
     * The soft keyboard is set not to resize or pan the window before the password dialog opens;
     * readOnly travels as key_auth_fail.
     */
    public final void showPasswordDialog(boolean isEncryption, boolean readOnly) {
        mBaseActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING );
        Intent intent = new Intent(mBaseActivity, PasswordDialog.class);
        intent.putExtra("key_write_encrypted_doc", isEncryption);
        intent.putExtra("key_auth_fail", readOnly);

        mBaseFragment.onDialogWithIntentNoRequstCode(DialogViewType.PASSWORD, intent, "password");
    }

    /**
     * Without a network connection only a notice is shown; with one, the upload dialog opens with
     * the retry listener.
     */
    public final void checkNetworkForDoorayUpload() {
        boolean bNetworkConnected = Utils.isNetworkConnected(mBaseActivity);
        if(bNetworkConnected){
            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD, mDoorayUploadFailDialogListener);
        }
        else {
            mBaseFragment.onDialog(DialogViewType.NETWORK_NOT_CONNECTION);
        }
    }

    /**
     * The CmdFunction overload goes straight to onFunction, without the argument unpacking of the
     * CmdType version.
     */
    public void onCommand(PhBaseDefine.CmdFunction cmd, Object... params) {
        onFunction(cmd, params);
    }

}
