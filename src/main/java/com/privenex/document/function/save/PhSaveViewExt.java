/*
 * Adds cloud storage to the document save flow. When a save-as result names a sync target,
 * onResultSaveAs records it in the shared document info. saveToWebStorage then routes ordinary
 * saves through save-as or a backup copy. After a successful save, onResultSave updates the open
 * type, thumbnail, media scan, recent-file and title state, then uploadCloud hands the written
 * file to a sync activity. The shared state is mDocInfo, cast to both PhDocEditInfo and
 * PhDocViewExtInfo, and onGetPageThumbnail closes the fragment by posting to finishHandler.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.PhExternalClassUtil;

public class PhSaveViewExt extends PhSaveView {
    public PhSaveViewExt(DocumentFragment aBaseFragment) {
        super(aBaseFragment);
    }

    /**
     * Posting any message closes the fragment and the message contents are ignored; going through
     * a Handler runs the finish on the handler's looper rather than inside the caller's stack.
     */
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBaseFragment.finish();
        }
    };

    @Override
    public Intent getSaveAsIntent() {
        return new Intent(mBaseFragment.getActivity(), SaveAsViewActivity.class);
    }

    /**
     * For ordinary saves a stored sync target takes over, and if saveToWebStorage starts the save
     * this returns at once. Otherwise, and for every other message, the base handler runs with the
     * type only, and aObjValue is not forwarded.
     */
    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg aType, Object... aObjValue) {
        switch (aType) {
            case ON_SAVE:
            case ON_SAVE_MULTIINSTANCE:
                if (saveToWebStorage()) {
                    return;
                }
                break;
            default:
                break;
        }
        super.onStartSave(aType);
    }

    @Override
    public void onStartSave(PhBaseDefine.CmdFunction aType, Object... aObjValue) {
        switch (aType) {
            // Save-as first copies the sync target from the result intent into the document info
            // before the base save runs; aObjValue[0] must be that Intent.
            case DOC_SAVEAS:
                onResultSaveAs((Intent)aObjValue[0]);
                super.onStartSave(aType, aObjValue);
                break;
            default :
                super.onStartSave(aType);
                break;
        }
    }

    /**
     * Runs after the base result handling, and aObjValue[0] is the integer result code. Codes 1
     * and -19 take the success path, -18 and -640002 map to a toast message, and any other code
     * does nothing here.
     */
    @Override
    public void onResultSave(ShareView aView, Object... aObjValue) {
        super.onResultSave(aView, aObjValue);

        PhDocEditInfo docInfo = (PhDocEditInfo)mDocInfo;
        PhDocViewExtInfo docExtInfo = (PhDocViewExtInfo)mDocInfo;

        // -18 : 메모리 부족
        // -640002 : 저장할 수 없는 문서
        int errorType = -1;
        switch ((int) aObjValue[0]) {

            case -19:
            case 1:
                // For that company build, when the view still needs to create a file, every
                // post-save step below is skipped, including clearing the export flag.
                if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && null != aView && aView.isNeedToCreateFile() ) {
                    return;
                }

                //  저장한 후에는 열기 옵션을 open으로 전환
                int OpenType = docInfo.getOpenType();
                // Example: a document opened with type 2 and saved normally gets type 0, so a
                // later saveToWebStorage call takes the in-place path instead of onSaveAs; temp
                // saves and exports keep the old type.
                if (OpenType == 2 || OpenType == 1) {
                    if (!mDocInfo.isTempSaveMode() && !mDocInfo.isExport()) {
                        docInfo.setOpenType(0);
                    }
                }

                // The thumbnail is requested for the file just written, which is the save-as path
                // when one was used and otherwise the opened path.
                docInfo.setRequestThumbnailPath( mDocInfo.getOpenPath() );
                if( docInfo.isSaveAs() ) {
                    docInfo.setRequestThumbnailPath( mDocInfo.getSaveAsPath() );
                }

                // 저장하고 종료 및 내보내기에서는 썸네일 생성을 요청하지 않음
                if( !mBaseFragment.isSaveAndFinish() && !mDocInfo.isExport() )
                    docExtInfo.setRequestedThumbnailOnSave(true);

                // Only one path is announced to the media database, and export takes priority over
                // save-as.
                if (B2BConfig.USE_MediaDBBroadCast()) {
                    if (mDocInfo.isExport()) {
                        onMediaDBBroadCast(mDocInfo.getPdfExportFilePath());
                    } else if (mDocInfo.isSaveAs()) {
                        onMediaDBBroadCast(docInfo.getSaveAsPath());
                    } else {
                        onMediaDBBroadCast(docInfo.getOpenPath());
                    }
                }

                // The PDF editor clears its password flag after a successful save.
                if (mBaseFragment instanceof PdfEditorFragment) {
                    if (mDocInfo.isPassword())
                        mDocInfo.setPassword(false);
                }

                // Clearing the save-as flag does not change uploadCloud's choice of file, because
                // uploadCloud reads the separate web-storage save-as flag.
                mDocInfo.setSaveAs(false);
                mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_TITLE_RENAME,0,0,0,0);

                // Files tied to a sync service (service type other than -1) and exports are not
                // added to the recent-file list.
                if (docInfo.getOpenPath() != null && docInfo.getSyncFileServiceType() == -1) {
                    if (!mDocInfo.isExport()) {
                        RecentFileManager.getInstance().InsertFileInfoToDB(mBaseFragment.getActivity(), this.mDocInfo.getOpenPath());
                    }
                }

                if (mDocInfo.isTempSaveMode() == false && mDocInfo.isExport() == false) {
                    ((PhDocEditInfo)mDocInfo).setOpenType(0);
                }
                // A save started by back press ends by closing the fragment, either directly or
                // after the pen thumbnail command when the thumbnail database is on. The flag is
                // cleared first so it applies to one save only.
                if (mBaseFragment.isBackPressSave()) {
                    mBaseFragment.setBackPressSave(false);
                    if (B2BConfig.USE_ThumbnailDB()) {
                        mBaseFragment.getDocFunction().onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
                    } else {
                        finishHandler.sendEmptyMessage(0);
                    }
                } else if (B2BConfig.USE_ThumbnailDB()) {
                    mBaseFragment.getDocFunction().onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
                }

                // The upload runs only when saveToWebStorage or onResultSaveAs set the web-storage
                // flag, and uploadCloud clears it again.
                if (((PhDocViewExtInfo)mDocInfo).isSaveWebStorage())
                    uploadCloud();

                // The export flag is read by the steps above, the upload's choice of file among
                // them, and is cleared once per successful save.
                mDocInfo.setExport(false);

                break;
            case -18:
                errorType = R.string.fm_err_insufficient_memory;
                break;
            case -640002:
                errorType = R.string.fm_property_no_save;
                break;
        }

        // errorType starts at -1, so only the two mapped failure codes show a toast.
        if (errorType > 0) {
            ToastManager.INSTANCE.onMessage(mBaseFragment,errorType);
        }
    }

    /**
     * Reads the sync fields chosen in the save-as screen. With service type -1, the path, target
     * and storage ids are all reset to null, which also stops saveToWebStorage from taking over
     * later saves.
     */
    public void onResultSaveAs(Intent intent) {
        PhDocViewExtInfo docInfo = ((PhDocViewExtInfo)mDocInfo);
        int nServiceType = intent.getIntExtra("key_sync_service_type",-1);
        String strSyncPath = null;
        String strStorageId = null;
        String strID = null;
        if(nServiceType != -1)
        {
            strSyncPath = intent.getStringExtra("key_sync_file_path");
            strID = intent.getStringExtra("key_sync_target_id");
            strStorageId = intent.getStringExtra("key_sync_storage_id");

            docInfo.setSaveWebStorage(true);
            docInfo.setSaveAsWebStorage(true);
        }
        docInfo.setSyncFileServiceType(nServiceType);
        docInfo.setSyncFilePath(strSyncPath);
        docInfo.setSyncFileTargetId(strID);
        docInfo.setSyncFileStorageId(strStorageId);
    }

    /**
     * Returns true, so the caller skips the base save, only when both a sync path and a storage id
     * are set. Documents whose open type is not 0 go through save-as. The rest are saved in place,
     * through BackupFileCopyTask when isCreateBackup is true and otherwise through saveDocument.
     */
    public final boolean saveToWebStorage() {
        PhDocEditInfo docInfo = (PhDocEditInfo)mDocInfo;
        String syncPath = docInfo.getSyncFilePath();
        String storageID = docInfo.getSyncFileStorageId();
        if(syncPath != null && storageID!=null)
        {
            if (docInfo.getOpenType() != 0) {
                onSaveAs();
            } else {
                if (isCreateBackup() == true) {
                    BackupFileCopyTask backupFileCopyTask = new BackupFileCopyTask();
                    backupFileCopyTask.execute();
                } else {
                    saveDocument();
                }
            }
            // Marks the save for upload, so onResultSave calls uploadCloud when the save succeeds.
            docInfo.setSaveWebStorage(true);

            return true;
        }
        return false;
    }

    /**
     * Once a page thumbnail is delivered, the fragment is closed through finishHandler.
     */
    @Override
    public void onGetPageThumbnail(){
        finishHandler.sendEmptyMessage(0);
    }

    /**
     * Picks the local file to upload in rising priority: the opened path, then the save-as path
     * when the save-as went to web storage, then the PDF export path during an export. Both
     * web-storage flags are reset right after the sync activity starts with request code 50, so
     * each save triggers one upload.
     */
    public void uploadCloud(){
        PhDocViewExtInfo docInfo = ((PhDocViewExtInfo) mDocInfo);
        String strCurSavePath = docInfo.getOpenPath();

        if (docInfo.isSaveAsWebStorage() && mDocInfo.getSaveAsPath() != null) {
            strCurSavePath = mDocInfo.getSaveAsPath();
        }

        if (mDocInfo.isExport() && mDocInfo.getPdfExportFilePath() != null) {
            strCurSavePath = mDocInfo.getPdfExportFilePath();
        }

        Class<?> syncActivity = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmSyncActivity");
        Intent intent = new Intent(mBaseFragment.getActivity(), syncActivity);
        intent.putExtra("key_current_file", strCurSavePath);
        intent.putExtra("key_sync_file_path", docInfo.getSyncFilePath());
        intent.putExtra("key_sync_current_file", docInfo.getSyncAbsPath());
        intent.putExtra("key_sync_file_id", docInfo.getSyncFileId());
        intent.putExtra("key_sync_target_id", docInfo.getSyncFileTargetId());
        intent.putExtra("key_sync_storage_id", docInfo.getSyncFileStorageId());
        intent.putExtra("key_contentsrc", docInfo.getSyncFileContentSrc());
        intent.putExtra("key_sync_service_type", docInfo.getSyncFileServiceType());
        intent.putExtra("key_sync_updatetime", docInfo.getSyncFileUpdatTime());
        intent.putExtra("key_sync_size", docInfo.getSyncFileSize());
        intent.putExtra("key_saveas", docInfo.isSaveAsWebStorage());

        mBaseFragment.startActivityForResult(intent, 50);
        docInfo.setSaveWebStorage((false));
        docInfo.setSaveAsWebStorage((false));
    }
}
