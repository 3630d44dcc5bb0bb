/*
 * Handles the result of the export screen: the chosen target path comes from the returned intent,
 * and a PDF target is refused for a type 1 document while the engine is in web mode. Cloud sync
 * details in the intent are copied onto the document info. A type 5 document with a non-.txt
 * target fills the engine's print info and starts the output through ISetPrintEx after showing the
 * PDF export progress and locking orientation. Every other case goes to the parent's onResult.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExportActivity;
import com.privenex.util.Utils;

public class PhExportViewExt extends PhExportView {

	public PhExportViewExt(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public Intent getExportIntent() {
		return new Intent(mBaseActivity, ExportActivity.class);
	}

	@Override
	public void onResult( Intent data ) {
		String filePath = data.getStringExtra( "key_new_file" );
		// Keeps the dot, so "/sdcard/out/deck.PNG" gives ".PNG"; the path must contain a dot for
		// this substring to work.
		String ext = filePath.substring( filePath.lastIndexOf( "." ));
		
		boolean isReflowDoc = mBaseFragment.getDocInfo().getDocType() == 1;
		boolean isWebMode   = EvInterface.getInterface().IsWebMode() == 1;
		boolean isPDF       = ext.equalsIgnoreCase( ".pdf" );
		
		if( isReflowDoc && isWebMode && isPDF ) {
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.pdf_can_not_save_in_reflowtext);
			return;
		}
		
		{
			// The sync fields are copied only when key_sync_file_path is present, and they also
			// mark the document for a save-as to web storage.
			if( data.getStringExtra( "key_sync_file_path" ) != null ){
				PhDocViewExtInfo docExtInfo = (PhDocViewExtInfo)mDocInfo;
				int serviceType = data.getIntExtra( "key_sync_service_type", -1 );
				String abspath = data.getStringExtra( "key_sync_current_file" );
				String filepath = data.getStringExtra( "key_sync_file_path" );
				String targetid = data.getStringExtra( "key_sync_target_id" );
				String storageid = data.getStringExtra( "key_sync_storage_id" );
				String fileid = data.getStringExtra( "key_sync_file_id" );

				docExtInfo.setSyncFileServiceType( serviceType );
				docExtInfo.setSyncAbsPath( abspath );
				docExtInfo.setSyncFilePath( filepath );
				docExtInfo.setSyncFileTargetId( targetid );
				docExtInfo.setSyncFileStorageId( storageid );
				docExtInfo.setSyncFileId( fileid );
				docExtInfo.setSaveWebStorage( true );
				docExtInfo.setSaveAsWebStorage( true );
			}
		}

		boolean isPref      = mDocInfo.getDocType() == 5;
		
		boolean isTxtFile = ext.equalsIgnoreCase( ".txt" );
		// Only type 5 documents whose target is not .txt take the engine print path; all others
		// fall to the parent.
		if( isPref && false == isTxtFile ) {
			mDocInfo.setExportPath( filePath );
			// orientation lock
			Utils.setOrientationLock(mBaseActivity , true);
			mBaseFragment.onProgress( ProgressViewType.PDF_EXPORT, mDocInfo );
		

			// For "/sdcard/out/deck.png" this gives the name "deck" and the folder "/sdcard/out".
			String szFileName = filePath.substring( filePath.lastIndexOf( "/" ) + 1, filePath.lastIndexOf( "." ) );
			String szFolderName = filePath.substring( 0, filePath.lastIndexOf( "/" ) );
			
			// 16 covers .jpg and any other extension; only .png switches to 18.
			int exportType = 16;
			if( ext.equalsIgnoreCase( ".png" ) )
				exportType = 18;
			else if( ext.equalsIgnoreCase( ".jpg" ) )
				exportType = 16;
	
			// The struct returned here is filled in and then handed back to ISetPrintEx below.
			EV.PRINT_INFO printInfo = EvInterface.getInterface().EV().getPrintInfo();
			printInfo.nPaperSize = 0;
			printInfo.nPrintOptions = exportType;
			printInfo.nMargin = 0;
			printInfo.nPrintRes = 4;
			printInfo.bShowBorder = false;
			printInfo.szFilePath = null;
			printInfo.szPageBoundary = null;
			printInfo.szOutputPath = szFolderName;
			printInfo.bWithDraw = true;
			printInfo.szOutputFilename = szFileName;
			// Exports either the current page alone or pages 1 through nTotalPages, so pages are
			// counted from 1.
			boolean isCurrentPage = data.getBooleanExtra( "key_export_current_page", false );
			if( isCurrentPage ) {
				int curSlide = EvInterface.getInterface().IGetConfig().nCurPage;
				printInfo.nStartPage = curSlide;
				printInfo.nEndPage = curSlide;
			} else {
				printInfo.nStartPage = 1;
				printInfo.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
			}

			EvInterface.getInterface().ISetPrintEx( printInfo );
		}
		else {
			super.onResult( data );
		}
	}
}
