/*
 * Drives the document save paths of a viewer fragment: plain Save, Save As, encrypted save,
 * save-back to a temporary copy, and an optional backup copy made before a plain save. Requests
 * arrive through the two onStartSave overloads, which route to onSave, onSaveAs, saveDocument,
 * saveAsDocument or the encrypted and save-back helpers, and each ends in an engine call through
 * EvInterface. Before most engine saves the code locks the screen orientation and marks the
 * document info as saving. onResultSave later clears that flag, unlocks the orientation, stops the
 * progress views and, unless it returns early, fires ON_SAVE_AFTER. mSaveMenu records whether the
 * last request was Save or Save As and is passed on to the Save As screen.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.privenex.base.CMLog;
import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.io.IOException;

/**
 * Keeps the fragment and its document info for its whole life; onFinalize drops the fragment,
 * after which no method that touches mBaseFragment may run.
 */
public class PhSaveView implements PhSaveFuntionable {
    protected DocumentFragment mBaseFragment;
    protected PhDocViewInfo mDocInfo;
    protected int mSaveMenu = 0;	// 0:Save As, 1:Save

    public PhSaveView(DocumentFragment oViewer) {
        mBaseFragment = oViewer;
        mDocInfo = mBaseFragment.getDocInfo();
    }

    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg nMessage, Object... arg) {
        // ON_SAVE sets mSaveMenu to 1 even when it goes on to onSaveAs, so onStartSaveAsActivity
        // asks for the custom SAVE activity rather than the SAVEAS one.
        switch (nMessage) {
            case ON_SAVE:
            case ON_SAVE_MULTIINSTANCE:
                mSaveMenu = 1;
                // With custom save enabled and an open type of 1 or 2, the direct save is replaced
                // by the activity-based flow.
                if (B2BConfig.USE_UserCustomSave() && (mDocInfo.getOpenType() == 1 || mDocInfo.getOpenType() == 2)) {
                    onSaveAs();
                } else {
                    onSave();
                }
                break;

            case ON_SAVEAS:
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                mSaveMenu = 0;
                onSaveAs();
                break;
            case ON_SAVE_BACK:
                sendSaveBackFile();
                break;
            case ON_SAVE_ENCRYPTION:
                saveDocumentWithEncryption();
                break;

        }
    }

    public final void sendSaveBackFile() {
        // - ISaveDocument()를 호출하면, 새로운 파일 생성
        String szOrgFilePath = mDocInfo.getOpenPath();
        // Takes the part after the last separator, so "/docs/report.xlsx" yields "report.xlsx",
        // which is then placed in the temp directory returned by makeDirectory.
        String szFileName = szOrgFilePath.substring(szOrgFilePath.lastIndexOf(java.io.File.separator) + 1);
        String szSaveFilePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getTempPath()) + szFileName;

        // The send target is registered before the engine writes, with the edit service id stored
        // alongside the temp path.
        B2BConfig.setSendFileInfo(szSaveFilePath, B2BConfig.getEditServiceId());
        EvInterface.getInterface().ISaveDocument(szSaveFilePath, 1);
    }

    @Override
    public void onStartSave(PhBaseDefine.CmdFunction nFunc, Object... arg) {
        switch (nFunc) {
            case DOC_SAVE:

                // With backup on, the save itself runs only after the background copy finishes,
                // from the task's onPostExecute.
                if (isCreateBackup())	// 백업 옵션이 켜져있으면
                    new BackupFileCopyTask().execute();
                else
                    saveDocument();
                break;
            case DOC_SAVEAS:
                // arg[0] must be the Intent returned by the Save As screen; saveAsDocument returns
                // early if it is null.
                saveAsDocument( (Intent)arg[0] );
                break;
        }

    }

    @Override
    public void onFinalize() {
        mBaseFragment = null;
    }

    /**
     * Copies the open file to its backup path off the UI thread, showing the save progress first
     * and calling saveDocument afterwards.
     */
    public class BackupFileCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);
        }

        @Override
        public Void doInBackground(Void... params) {
            PLFile oSrcFile = new PLFile(mDocInfo.getOpenPath());
            String szBackup = getBackupPath();

            PLFile oDstFile = new PLFile(szBackup);
            // The boolean from copyFile is ignored, so a failed backup still lets the save go
            // ahead.
            copyFile(oSrcFile, oDstFile);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            saveDocument();
        }
    }

    // 일반적인 Save (압축 비밀번호는 사용 안함)
	public void saveDocument() {
		// Sets the author in summary slot 4 from the user name before the engine writes the file.
		EvInterface.getInterface().ISetSummaryData( 4, null, null, UserName.getDocAuthor( mBaseFragment.getActivity() ) );
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE);
        // When a backup is made, the task's onPreExecute has already shown this progress, so it is
        // shown here only when no backup is made.
        if( B2BConfig.USE_SaveProgress() && isCreateBackup() == false)
		{
			mBaseFragment.onProgress(ProgressViewType.SAVE, false);
		}
		// The orientation stays locked until onResultSave unlocks it.
		lockScreenOrientation();
        if( mDocInfo.getDocType() == 1 &&  mBaseFragment.isReflowText() )
        {
        	mBaseFragment.onFunctionEvent(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }
        // onResultSave reads this flag when deciding whether to reset the undo history, then
        // clears it.
        mDocInfo.setSaving( true );

        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY){
            // Plain save passes false and the encrypted save passes true; the two calls hand the
            // same key to ISetZipPassword in opposite argument positions.
            applyZipPassword(false);
        }

        // Binary document types use option 0 and others option 2; saveDocumentWithEncryption
        // builds on the same choice.
        int nSaveOpt = mDocInfo.isBinDocType() ? 0 : 2;
        EvInterface.getInterface().ISaveDocument( mDocInfo.getOpenPath(), nSaveOpt );
	}

	public final void applyZipPassword(Boolean isEncrypt) {
		// Documents whose diff-type flag is set get no zip password call at all.
		if( mDocInfo.isDiffType() )
		{
			CMLog.d( "Dooray", "setEncryptZipPassword() skip encrypt/decrypt" );
			return;
		}
		CMLog.d( "Dooray", "setEncryptZipPassword() isEncrypt=" + isEncrypt );
		try
		{
			DoorayHelper doorayHelper = DoorayHelper.getInstance( mBaseFragment.getActivity() );
			final String pszCipher = doorayHelper.getCryptKey();
			if( isEncrypt )
			{
				EvInterface.getInterface().ISetZipPassword( null, pszCipher );
			}
			else
			{
				EvInterface.getInterface().ISetZipPassword( pszCipher, null );
			}
		}
		catch( Exception e )
		{
			// Any failure while getting the key or setting the password closes every activity
			// through ActFragManager.
			ActFragManager.getInstance().finishAllActivity();
		}
	}

	public final void unlockScreenOrientation(){
        mBaseFragment.getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
    }



    //save encryption
    public void saveDocumentWithEncryption()
    {
        if( B2BConfig.USE_SaveProgress() )
        {
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);
        }

        lockScreenOrientation();
        final String szOpenFileName = mDocInfo.getOpenPath();

        // If the editor reports no changes, the modified flag is forced on so the engine treats
        // the document as changed for this save.
        if( EvInterface.getInterface().IDocumentModified_Editor() == false )
        {
            EvInterface.getInterface().ISetForceDocumentModified(true);
        }
        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY){
            // compression password가 설정되어야 한다.
            applyZipPassword(true);
        }

        int nSaveOpt = mDocInfo.isBinDocType() ? 0 : 2;
        // Bit 8 is added to the 0 or 2 chosen above, giving 8 for binary types and 10 for the
        // others.
        nSaveOpt |= 8;

        EvInterface.getInterface().ISaveDocument( szOpenFileName, nSaveOpt );
    }


    public void onSave()
    {
        // Edits or PDF updates are recorded in the shared B2BUtils flag before the save path is
        // chosen.
        if( EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated() )
        {
            B2BUtils.mIsEdited = true;
        }
        // A file opened from disk rather than from memory is diverted to Save As instead of being
        // overwritten when its directory is not savable or it is password protected.
        if( ( InterfaceManager.getInstance().isMemoryOpen() == false && ((FileUtils.isSavableDirectory(mDocInfo.getOpenPath()) == false) || mDocInfo.isPassword()) ))
        {
            onSaveAs();
        }
        else
        {
            // Create Backup file task...
            if( isCreateBackup() )
                new BackupFileCopyTask().execute();
            else
                saveDocument();
        }
    }

    public void onSaveAs()
    {
        // save as time avoid the keyboard showing up.
        PhImmUtil.hideIme( mBaseFragment, mBaseFragment.getSurfaceView().getWindowToken() );

        onStartSaveAsActivity();
    }

    public void onStartSaveAsActivity()
    {
        // The content-mode extra is the save doc type, raised by 65536 when the open path lies in
        // a savable directory.
        int nSaveAsFileType = mDocInfo.getSaveDocType();

        if( FileUtils.isSavableDirectory( mDocInfo.getOpenPath() ) )
            nSaveAsFileType += 65536;


        // The custom SAVE activity is requested only after a Save request (mSaveMenu 1); otherwise
        // the custom SAVEAS activity is requested when that option is on.
        Intent oIntent = null;

        // 1. Custom File Save/SaveAs Operation
        if( B2BConfig.USE_UserCustomSave() && mSaveMenu == 1 )
        {
            // SDK를 통해서 Custom Activity가 있을 경우에만 처리한다.
            oIntent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        }
        else if( B2BConfig.USE_UserCustomSaveAs() )
        {
            oIntent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        }

        // 2. Default version
        if( oIntent == null)
        {
            // Falls back to getSaveAsIntent, which returns null here, so with no custom activity
            // nothing is shown.
            oIntent = getSaveAsIntent();
        }

        if( oIntent != null )
        {
            // Phones and custom flows start the screen for a result with request code 12, always
            // with all four extras.
            if( Utils.isPhone( mBaseFragment.getApplicationContext() ) || B2BConfig.USE_UserCustomSave() || B2BConfig.USE_UserCustomSaveAs()) {
                oIntent.putExtra("key_filename", mDocInfo.getDocExtType());
                oIntent.putExtra("key_current_file", mDocInfo.getOpenPath());
                oIntent.putExtra("key_content_mode", nSaveAsFileType);
                oIntent.putExtra("key_save_menu", mSaveMenu);

                mBaseFragment.startActivityForResult(oIntent, 12 );
            }else{
                // Otherwise the intent is shown as a dialog with the same request code, and the
                // extras are added only for doc type 5, or doc type 7 when RTF saving is enabled.
                if( mDocInfo.getDocType() == 5 ) {

                    oIntent.putExtra( "key_filename", mDocInfo.getDocExtType() );
                    oIntent.putExtra( "key_current_file", mDocInfo.getOpenPath() );
                    oIntent.putExtra( "key_content_mode", nSaveAsFileType );
                    oIntent.putExtra("key_save_menu", mSaveMenu);
                }

                if( B2BConfig.USE_SaveRTF() && mDocInfo.getDocType() == 7 )
                {
                	oIntent.putExtra( "key_filename", mDocInfo.getDocExtType() );
                    oIntent.putExtra( "key_current_file", mDocInfo.getOpenPath() );
                    oIntent.putExtra( "key_content_mode", nSaveAsFileType );
                    oIntent.putExtra("key_save_menu", mSaveMenu);
                }

                mBaseFragment.onDialogWithIntent( DialogViewType.SAVE_AS_VIEW, oIntent, 12, "save_as_view");
        	}
        }
    }

    /**
     * Not final, so an override can supply the default Save As intent that onStartSaveAsActivity
     * falls back on.
     */
    public Intent getSaveAsIntent()
    {
        return null;
    }

    public boolean isCreateBackup()
    {
        // Reads boolean preference 12, which is false when it has never been set.
        return RuntimeConfig.getInstance().getBooleanPreference(mBaseFragment.getActivity(), 12, false);
    }

    public final String getBackupPath()
    {
        String szCurPath = mDocInfo.getOpenPath();
        // Splits at the last dot, so "/docs/report.docx" becomes "/docs/report_backup.docx".
        int nPos = szCurPath.lastIndexOf('.');
        String szCur = szCurPath.substring(0, nPos);
        String szExt = szCurPath.substring(nPos + 1);

        szCur += "_backup." + szExt;

        PLFile createFile = new PLFile(szCur);
        nPos = szCur.lastIndexOf('/');
        // The length counted from the last slash includes that slash: "/report_backup.docx" is 19
        // characters and must be below MAX_FILENAME_LENGTH + 5, or an empty path is returned.
        if( (szCur.length()-nPos) < (FMDefine.MAX_FILENAME_LENGTH + 5) )
            return createFile.getAbsolutePath();
        else
            return "";
    }


    public final boolean copyFile(PLFile srFile, PLFile dtFile){
        long backupFreeSize = 0;
        long blockSize = 0;
        long fileSize = 0;
        boolean nResult = false;
        try{
            long srcFileSize = srFile.length();
            PLStatFs fs = new PLStatFs(dtFile.getParent());
            backupFreeSize = fs.getAvailableBlocksLong();
            blockSize = fs.getBlockSizeLong();
            // The required space is the source size plus a margin of half that size up to 5 MB, or
            // a fixed 2.5 MB above it. A 2 MB source needs 3,145,728 bytes, or 768 blocks of 4096
            // bytes. A 10 MB source needs 13,107,200 bytes, or 3,200 such blocks.
            if(srcFileSize > 5*1024*1024){
                fileSize = srcFileSize + 5*1024*1024/2;
            }else{
                fileSize = srcFileSize + srcFileSize/2;
            }
        }catch(IllegalArgumentException e){
            // An IllegalArgumentException while reading sizes or filesystem stats removes the
            // destination and shows the backup failure toast.
            dtFile.delete();
            ToastManager.INSTANCE.onMessage(mBaseFragment, R.string.toastpopup_unable_to_create_backup_file);
            return nResult;
        }

        PLFileInputStream in = null;
        PLFileOutputStream out = null;

        try {
            in = new PLFileInputStream(srFile);
            long offset = 0;
            long size = srFile.length();
            out = new PLFileOutputStream(dtFile);

            // free blocks must cover the source size plus a margin
            if( backupFreeSize < ( fileSize / blockSize)) {
                // Opening the output stream has already created the destination, so it is removed
                // here, and the method returns false with no toast.
                dtFile.delete();

            } else {
				while (offset < size) {
					// transferTo copies up to 65536 bytes from the given offset and returns the
					// count, which advances the offset until the whole source is written.
					offset += in.transferTo(offset, 65536, out);
				}

				try {
					in.close();
					out.close();

					// Success is reported only when both streams close without error; the finally
					// block closes them again if an earlier step threw.
					nResult = true;
				} catch(IOException e) {
					CMLog.trace( e.getStackTrace() );
				}
            }
        } catch (Exception e) {
            // Any other exception while opening, checking space or copying is logged and reported
            // with the same toast.
            CMLog.trace( e.getStackTrace() );
            ToastManager.INSTANCE.onMessage(mBaseFragment, R.string.toastpopup_unable_to_create_backup_file);
        } finally {
        	try {

	        	if (in != null) {
	    			in.close();
	    		}
	    		if (out != null) {
	    			out.close();
	    		}
        	} catch(IOException e) {
        		CMLog.trace( e.getStackTrace() );
        	}
        }

        // Only a completed copy is announced to the media scanner.
        if (nResult) {
            // Notify media scanner, media scanner would add this file to media db automatically
            onMediaDBBroadCast(dtFile.toString());
        }

        return nResult;
    }

    public void onMediaDBBroadCast( String path )
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse( "file://" + path );
        mediaScanIntent.setData(contentUri);
        mBaseFragment.sendBroadcast(mediaScanIntent);
    }

    public final void lockScreenOrientation(){
        // Locks to the sensor variant of the current orientation, so the device can still flip
        // within portrait or within landscape but not between them.
        if(mBaseFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            mBaseFragment.getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
        }else{
            mBaseFragment.getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
        }

    }

    @Override
    public void onGetPageThumbnail() {
        
    }

    @Override
    public void onResultSave(ShareView shareView, Object... args) {
        // Both the save and the PDF export progress are stopped, whichever operation produced the
        // result.
        mBaseFragment.onStopProgress(ProgressViewType.SAVE);
        mBaseFragment.onStopProgress(ProgressViewType.PDF_EXPORT);
        // The undo history is reset only after a real save or Save As, not a temporary save or an
        // export, and only when undo after save is not enabled.
        if(mDocInfo.isTempSaveMode() == false &&
                (mDocInfo.isSaveAs() || mDocInfo.isSaving()) &&
                mDocInfo.isExport() == false &&
                B2BConfig.USE_UndoRedoAfterSave() == false){
            EvInterface.getInterface().ISetResetUndoData();
        }

        mDocInfo.setSaving(false);
        Utils.setOrientationLock(mBaseFragment.getActivity(), false);
        unlockScreenOrientation();

        // A share view that needs a file created marks this result as belonging to a new document.
        boolean bNewFile = ( shareView != null && shareView.isNeedToCreateFile() );   // 새문서인지 체크.

        if(B2BConfig.USE_ISecureCallBack() ){
            if( bNewFile ){
                InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
            }else{
                InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.SAVE);
            }
        }
        if( bNewFile )
        {
            // For a new file, args[0] must be an Integer result code: -19 or 1 shares the file in
            // its original format, and any other value only finalizes the share view.
            int nSaveResult = (Integer)args[0];
            if( nSaveResult == -19 || nSaveResult == 1 ){
                shareView.shareOriginFormat();
                shareView.onFinalize();
            }else {
                shareView.onFinalize();

            }


            // For this company setting, the Save As and export flags are cleared and the method
            // returns without sending ON_SAVE_AFTER.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
                mDocInfo.setSaveAs(false);
                mDocInfo.setExport(false);

                return;
            }
        }else{
            // For an existing document, the file is sent back only when both the app flag and the
            // save-back option are set.
            if( B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack() )
            {
                B2BConfig.sendFile(mBaseFragment.getActivity());
            }
        }
        mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, args );
    }

    /**
     *
     * @param intent
     * 새로운 문서로 Save한다.
     */
    public void saveAsDocument(Intent intent)
    {
        if( intent == null || mDocInfo == null)
            return;

        // The target path comes from the key_new_file extra, and the source path is the file
        // currently open.
        String szToFile = intent.getStringExtra("key_new_file");
        String szFromFile = mDocInfo.getOpenPath();
        int nNewDocType = 		BaseAPI.getInstance().getDocExtensionType(szFromFile);
        int nNewDocSubType = 	BaseAPI.getInstance().getDocExtensionType(szToFile);

        // Returns without saving when the source type is below 7 and differs from the type of the
        // chosen target name.
        if( nNewDocType < 7  && nNewDocType < 12 && nNewDocType != nNewDocSubType )
            return;

        // Summary slots 2 and 4 both receive the current author name.
        EvInterface.getInterface().ISetSummaryData( 2, null, UserName.getDocAuthor( mBaseFragment.getActivity() ), null );
        EvInterface.getInterface().ISetSummaryData( 4, null, null, UserName.getDocAuthor( mBaseFragment.getActivity() ) );

        mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE_AS );
        mBaseFragment.onProgress( ProgressViewType.SAVE, true );
        lockScreenOrientation();
        if( (mDocInfo.getDocType() == 1 || mDocInfo.getDocType() == 6) &&  mBaseFragment.isReflowText() )
        {
            mBaseFragment.onFunctionEvent(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }
        // These flags and the target path are set before the engine is called so that onResultSave
        // can read them.
        mDocInfo.setSaving(true);
        mDocInfo.setSaveAs(true);
        mDocInfo.setSaveAsPath( szToFile );

        // RTF files (ext type 18, when enabled) and ext types 30 to 32 (when macro saving is
        // enabled) are copied byte for byte instead of going through ISaveDocument.
        if( (B2BConfig.USE_SaveRTF() && mDocInfo.getDocExtType() == 18) ||
        	(B2BConfig.USE_SaveMacroDocument() && (mDocInfo.getDocExtType() == 32 || mDocInfo.getDocExtType() == 30 
        	|| mDocInfo.getDocExtType() == 31)) )
        {
            // RTF or macro document case
            EvInterface.getInterface().ILoadMFileData( szFromFile );
            // The source is read whole into a buffer sized from IGetLengthMFile, and its handle is
            // closed before the target is opened for writing.
            long hSvFile = EvInterface.getInterface().IOpenMFile( szFromFile, "r" );
            int nFileSize = EvInterface.getInterface().IGetLengthMFile(hSvFile);
            byte[] RawData = new byte[nFileSize];
            EvInterface.getInterface().IReadMFile(hSvFile, RawData);
            EvInterface.getInterface().ICloseMFile(hSvFile);
            EvInterface.getInterface().ISaveMFile( szFromFile, false );
            // The data read above is written to the chosen file.
            long hNewFile = EvInterface.getInterface().IOpenMFile( szToFile, "w" );
            EvInterface.getInterface().IWriteMFile( hNewFile, RawData, nFileSize );
            EvInterface.getInterface().ICloseMFile( hNewFile );
            EvInterface.getInterface().ISaveMFile( szToFile, false );
            
            // This branch makes no ISaveDocument call, so the save progress is stopped here,
            // posted through a Handler on the calling thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mBaseFragment.onStopProgress(ProgressViewType.SAVE);
                }
            });
        }
        else
        {
            int nSaveOpt = mDocInfo.isBinDocType() ? 0 : 2;
            EvInterface.getInterface().ISaveDocument( szToFile, nSaveOpt );
        }

        // Update Opened File List
        EvInterface.getInterface().DeleteOpenedFileList(szFromFile);
        // The engine's opened-file list swaps the old path for the new one, keeping the engine
        // temp path with it.
        EvInterface.getInterface().AddOpendFileList(szToFile, mDocInfo.getEngineTempPath());

    }
}
