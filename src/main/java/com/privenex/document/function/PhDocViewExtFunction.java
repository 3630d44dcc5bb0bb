/*
 * Extends the document view function with crash recovery, an auto-save test mode, page thumbnails
 * for the thumbnail database, cloud-sync results, and export and share actions. Commands and
 * messages not handled here go to the superclass. A thumbnail takes two steps:
 * requestPageThumbnail creates thumbnailDir and, 100 ms later, asks the engine for a page image.
 * onDrawGetPageThumbnail then reads thumb_img001.png from that directory and stores it, with the
 * document summary, under the requested thumbnail path. Recovery is started after load (or at
 * construction for new documents), told of each save, and finalized before the superclass.
 */
package com.privenex.document.function;

import android.content.Intent;
import android.os.Handler;

import com.privenex.PolarisApplication;
import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.save.PhAutoSaveTest;
import com.privenex.document.function.save.PhRecovery;
import com.privenex.document.function.save.PhSaveViewExt;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class PhDocViewExtFunction extends PhDocViewFunction implements EvListener.EngineViewExtListener {

    public final String logTag = "PhDocViewExtFunction";

    /**
     * Started, timed and finalized from this class's lifecycle callbacks, and given each save type
     * in onSaveDoc.
     */
    public PhRecovery recovery;
    /**
     * Started instead of recovery after load when the document info reports an auto-save test.
     */
    public PhAutoSaveTest autoSaveTest;

    public PhDocViewExtFunction(DocumentFragment docFragment) {
        super(docFragment);

        recovery = new PhRecovery(docFragment);
        autoSaveTest = new PhAutoSaveTest(docFragment);
        // A new document is put under recovery at once, before load completes; onTotalLoadComplete
        // may call recovery.onStart again.
        if(mDocInfo instanceof PhDocEditInfo) {
            if(((PhDocEditInfo)mDocInfo).isNewDocument())
                recovery.onStart();
        }

        // Outside library mode, the info is cast to PhDocEditInfo without a check, and its open
        // type is registered with the application together with the engine handle.
        if(!B2BConfig.isLibraryMode){
            int nOpenType = ((PhDocEditInfo) mDocInfo).getOpenType();
            PolarisApplication app = (PolarisApplication)mBaseFragment.getApplication();
            app.setOpeninfoItem(mBaseFragment, getEngineHandle(), nOpenType);
        }
    }

    @Override
    public void onFinalize() {
        recovery.onFinalize();
        super.onFinalize();
    }

    @Override
    public void onFunction(PhBaseDefine.CmdFunction command, Object... param) {

        // GET_PAGE_THUMBNAIL goes through the modified-document check and then requests without
        // pen drawing. GET_PAGE_THUMBNAIL_WITH_PEN requests directly with true. DOC_BITMAP acts
        // only when a save asked for a thumbnail.
        switch(command) {
            case DOC_BITMAP:
                handleThumbnailOnSave();
                break;
            case GET_PAGE_THUMBNAIL:
                updateThumbnailIfModified();
                break;
            case GET_PAGE_THUMBNAIL_WITH_PEN:
                requestPageThumbnail(true);
                break;
            default:
                super.onFunction(command, param);
        }
    }
    /**
     * Start recovery function, Document load completed call listener
     */
    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        // Reopening the stored recovery file forces the engine's modified flag, so the recovered
        // content counts as unsaved changes.
        if ( this.isRecoveryOpen() ) {
            EvInterface.getInterface().ISetForceDocumentModified( true );
        }

        // Only one of the two is started: the auto-save test when the document info asks for it,
        // otherwise recovery.
        if(mDocInfo.isAutoSaveTest())
            autoSaveTest.onStart();
        else
            recovery.onStart();
    }
    /**
     * Stores the drawn page thumbnail in the thumbnail DB.
     */
    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {
        CMLog.d(logTag, "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);

        PhDocViewExtInfo docInfo = (PhDocViewExtInfo) this.mDocInfo;
        // This is the database key for the thumbnail. A key inside the template cache directory is
        // replaced by the open path and written back, so a template-based document is stored under
        // the path it was opened from.
        String thumbnailKey = docInfo.getRequestThumbnailPath();
        if(thumbnailKey.startsWith(this.getTemplateCachePath())) {
            thumbnailKey = this.mDocInfo.getOpenPath();
            docInfo.setRequestThumbnailPath(thumbnailKey);
        }
        byte[] thumbnailBuffer = null;
        InputStream is = null;

        // thumbnailDir was set by the latest requestPageThumbnail call.
        PLFile fileThumbnail = new PLFile(thumbnailDir, getThumbnailFileName());
        if(fileThumbnail.exists()) {
            try {
                is = new PLFileInputStream(fileThumbnail);
                // The whole file is read into one buffer sized from available(). On an IOException
                // the buffer becomes null, and the record is still inserted below without an
                // image.
                int size = is.available();
                thumbnailBuffer = new byte[size];
                is.read(thumbnailBuffer);
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                thumbnailBuffer = null;
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
            // In library mode the thumbnail directory is deleted right after reading, so the image
            // does not stay on disk.
            if(B2BConfig.isLibraryMode)
                FileUtils.deleteDirectory (thumbnailDir , true);

            String title, author, modifiedby;
            int page, words;
            // 5: PDF
            if(mDocInfo.getDocType() != 5) {
                EV.SUMMARY_DATA summary = EvInterface.getInterface().IGetSummaryData();
                title = summary.szTitle;
                author = summary.szAuthor;
                modifiedby = summary.szModifiedBy;
                page = summary.nPage;
                words = summary.nWords;
            } else {
                title = EvInterface.getInterface().IGetPDFTitle();
                author = EvInterface.getInterface().IGetPDFAuthor();
                modifiedby = "";
                page = 0;
                words = 0;

                if(title == null)
                    title = "";
                if(author == null)
                    author = "";
            }
            ThumbnailManager.getInstance(mBaseActivity).InsertFileInfoToDB(thumbnailKey, thumbnailBuffer, title, author, modifiedby, page, words);
        } else {
            CMLog.e(logTag, "[onDrawGetPageThumbnail] " + fileThumbnail.getAbsolutePath() + " does not exist.");
        }

        // Spreadsheets clear the save request flag here and refresh the view.
        if (mDocInfo.getDocType() == 2) {
            // For a spreadsheet thumbnail triggered by a save that does not end the session, the
            // flag that handleThumbnailOnSave left set is cleared here. The zoom is then set again
            // at its current ratio to make the engine redraw.
            if(((PhDocViewExtInfo) this.mDocInfo).isRequestedThumbnailOnSave() && !mBaseFragment.isSaveAndFinish()) {
                ((PhDocViewExtInfo) this.mDocInfo).setRequestedThumbnailOnSave(false);
                // force reload
                EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
                EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
        }

        // When the fragment is saving before it finishes, the save flow resumes only after the
        // thumbnail is stored, unless B2BConfig limits saving to the back key.
        if (mBaseFragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey()) {
            mSaveFuntionable.onGetPageThumbnail();
        }
    }

    @Override
    public void onSaveDoc(int type, String filePath) {
        super.onSaveDoc(type, filePath);
        // Recovery receives the save type after the superclass has handled the save, and an
        // auto-save test run ends on the first save.
        recovery.onResult(type);
        if(mDocInfo.isAutoSaveTest())
            autoSaveTest.onFinalize();
    }

    private void updateThumbnailIfModified() {
        // A new thumbnail is made only for a document whose DB entry reports a change, that has no
        // password, and whose open type is -1 or 0. Other open types return silently, while
        // unchanged or password-protected documents log an error.
        if (!B2BConfig.USE_ThumbnailDB())
            return;

        if (ThumbnailManager.getInstance(mBaseActivity).isModified(mDocInfo.getOpenPath()) && !mDocInfo.isPassword()) {
            int nOpenType = mDocInfo.getOpenType();
            if (nOpenType == -1 || nOpenType == 0) {
                // the thumbnail is stored under the open path (no save has named one yet)
                ((PhDocViewExtInfo) mDocInfo).setRequestThumbnailPath(mDocInfo.getOpenPath());
                requestPageThumbnail(false);
            }
            return;
        }
        CMLog.e(logTag, "[getPageThumbnail] can not create thumbnail.");
    }

    public String thumbnailDir;
    public final void requestPageThumbnail(boolean bSaveDrawToFile) {
        // Without the thumbnail DB no image is made, but a pending save-and-finish is resumed
        // here, since no onDrawGetPageThumbnail call will resume it.
        if (!B2BConfig.USE_ThumbnailDB()) {
            if (mBaseFragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey()) {
                mSaveFuntionable.onGetPageThumbnail();
            }
            return;
        }
        thumbnailDir = FileUtils.makeThumbnailDir(getEngineHandle());
        // The request is posted 100 ms later on a Handler bound to the calling thread's looper,
        // and is dropped if the fragment has closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mBaseFragment.isClose())
                    return;

                // 212 dip converted to pixels gives a square target, for example 636 px at a
                // density of 3.
                int size = Utils.dipToPixel(mBaseActivity, getThumbnailDipSize());
                EvInterface.getInterface().IGetPageThumbnail(1, 1, size, size, thumbnailDir);
            }}, 100);
    }

    private float getThumbnailDipSize() {
        return 212;
    }

    public final String getTemplateCachePath() {
        // onDrawGetPageThumbnail compares the thumbnail key against this prefix.
        String path = mBaseActivity.getApplicationContext().getCacheDir().getPath() + "/template";
        return path;
    }

    @Override
    public void setPortingInstance() {
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new PhSaveViewExt(mBaseFragment);
    }

    @Override
    public void setEngineHandle() {
        long eng_inst_handle = 0L;

        // A native interface handle is created only while none is set, so repeated calls keep the
        // first handle.
        if (EvInterface.getInterface().getNativeInterfaceHandle() == 0L) {
            eng_inst_handle = EvInterface.getInterface().IInitInterfaceHandleAddress();
            EvInterface.getInterface().setNativeInterfaceHandle( eng_inst_handle );
        }
    }
    /**
     * Whether the open document is the one stored for recovery.
     */
    public boolean isRecoveryOpen() {
        RuntimeConfig config = RuntimeConfig.getInstance();
        // The preference keyed by the recovery file path holds a document path. A missing entry
        // gives null, so the result is false.
        String path = config.getStringPreference(mBaseActivity, mDocInfo.getRecoveryFilePath(), null);
        if(path != null && path.contentEquals(mDocInfo.getOpenPath())) {
            return true;
        }
        return false;
    }

    public final void handleThumbnailOnSave() {
        PhDocViewExtInfo docInfo = (PhDocViewExtInfo) this.mDocInfo;

        // Spreadsheets keep the flag set so that onDrawGetPageThumbnail can refresh the view and
        // clear it there.
        if (docInfo.isRequestedThumbnailOnSave()) {
            if (this.mDocInfo.getDocType() != 2) {
                // Spreadsheets keep the flag; it is cleared in onDrawGetPageThumbnail.
                docInfo.setRequestedThumbnailOnSave(false);
            }
            requestPageThumbnail(true);
        }
    }

    public final String getThumbnailFileName() {
        return "thumb_img001.png";
    }

    @Override
    public void onCmdActivity(PhBaseDefine.ActivityMsg action, Object... param) {
        switch ( action ) {
            case ON_RECOVERY_RESET_TIMER:
                recovery.onResetTimer();
                break;
            case ON_RECOVERY_PAUSE_TIMER:
                recovery.onPauseTimer();
                break;
            case ON_RECOVERY_RESUME_TIMER:
                recovery.onResumeTimer();
                break;
            default:
                super.onCmdActivity(action, param);
                break;
        }
    }

    @Override
    public void onCmdResultActivity(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // Request code 50 carries a sync result; other codes go to the superclass.
            case 50:
                onSyncFileResult(data, resultCode);
                break;
            default:
                super.onCmdResultActivity(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCmdActionBar(int action, Object... param) {
        switch (action) {
            // Action 2 starts PhExportViewExt with the given params, and 326 shares the document
            // in its original format; other actions go to the superclass.
            case 2:    mFuntionable = new PhExportViewExt(mBaseFragment); mFuntionable.onStart(param); break;
            case 326:  mShare = new ShareEdit(mBaseFragment); mShare.shareOriginFormat(); break;
            default:    super.onCmdActionBar(action, param);    break;
        }
    }

    public final void onSyncFileResult(Intent data, int resultCode) {
        String url;
        String path;
        long updateTime;
        long size;
        String id;
        String storageId;
        int serviceType;
        String targetId;
        String contentSrc;
        // For 4098, the sync URL, path, ids and metadata from the intent are stored on the
        // document info, a thumbnail is requested, and the file is recorded in the recent-file DB
        // under its URL. 4099 and 4100 only show the cancelled or unknown-error message, and other
        // codes are ignored.
        switch (resultCode) {
            case 4098:
                url = data.getStringExtra("key_sync_current_file");
                path = data.getStringExtra("key_sync_file_path");
                targetId = data.getStringExtra("key_sync_target_id");
                id = data.getStringExtra("key_sync_file_id");
                storageId = data.getStringExtra("key_sync_storage_id");
                contentSrc = data.getStringExtra("key_contentsrc");
                // Missing extras become -1 for the service type and 0 for the update time and
                // size.
                serviceType = data.getIntExtra("key_sync_service_type", -1);
                updateTime = data.getLongExtra("key_sync_updatetime", 0);
                size = data.getLongExtra("key_sync_size", 0);

                ((PhDocViewExtInfo)mDocInfo).setSyncAbsPath(url);
                ((PhDocViewExtInfo)mDocInfo).setSyncFilePath(path);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileTargetId(targetId);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileStorageId(storageId);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileId(id);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileContentSrc(contentSrc);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileServiceType(serviceType);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileUpdatTime(updateTime);
                ((PhDocViewExtInfo)mDocInfo).setSyncFileSize(size);

                requestPageThumbnail(false);

                RecentFileManager.getInstance().InsertFileInfoToDB(mBaseActivity, url, size, updateTime, serviceType, storageId, id, targetId, contentSrc);
                break;
            case 4099:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.fm_err_canceled_by_user);
                break;
            case 4100:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.fm_err_unknown);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditCopyCut(int isCopyCut, int LWord, int nCRList, String objStartBookmark, String objEndBookmark, int nObjFontStyle) {
        // Nothing happens unless the engine supplied a non-empty start bookmark.
        if (objStartBookmark != null && objStartBookmark.length() != 0) {
            // 0: cut, 1: copy, 2: paste
            switch(nObjFontStyle) {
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

            // Cut, copy and any value outside 0 to 2 (which shows no message) reach the clipboard
            // helper here. A paste returned above without reaching it.
            mClipBoardHelper.onEditCopyCut(isCopyCut, LWord, nCRList, objStartBookmark, objEndBookmark);
        }
    }
}
