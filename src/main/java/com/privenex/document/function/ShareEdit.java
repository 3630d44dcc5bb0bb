/*
 * Extends sharing for editable documents by saving a copy into the share folder before the
 * original is shared, when save-before-share applies, a send-document callback is configured, or
 * the original cannot be read under the storage check. PDF sharing goes straight to exportPdf.
 * When a save starts, start returns false after setting mNeedToCreateFile and shareFilePath, so a
 * second start call skips the save and shares that copy. shareOriginFormat and sharePDFFormat
 * react to a false result by flagging the export and showing the save or PDF-export progress.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;

public class ShareEdit extends ShareView {
	/**
	 * Passed as the extra argument to the PDF export progress; starts at 1.
	 */
	public int exportMode = 1;
	
	public ShareEdit(DocumentFragment fragment) {
		super(fragment);
	}
	
	// Edit 의 외부 공유 설정  
	// 1. 클라우드 열기 등 특정 열기 형태이거나
	// 2. 수정 사항이 있거나 
	// 3. pdf 변환중 수정사항이 있거나 
	// 4. 이 세가지 조건이면 저장후에 공유 해준다!!
	public final boolean needsSaveBeforeShare(int openTypeinSession) {
		int cloudprotocol = mFragment.getDocInfo().getOpenType();
		// True for unsaved edits, for session type 7 with a PDF update reported by the engine, or
		// for open types 1, 2 and 3.
		if( EditAPI.getInstance().isModifiedDocument() ||
			((openTypeinSession == 7) && (EvInterface.getInterface().IPDFUpdated() == true)) ||
			 cloudprotocol == 1 || cloudprotocol == 2 || cloudprotocol == 3 ){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean shareOriginFormat() {
		boolean canShare = super.shareOriginFormat();
		if( !canShare ){
			// A false result means a save was started, so the document is flagged for export and
			// save progress is shown with Boolean.FALSE.
			mNeedToCreateFile = true;
			mFragment.getDocInfo().setExport(true);
			mFragment.onProgress(ProgressViewType.SAVE, Boolean.FALSE);
		}
		return canShare;
	}
	
	@Override
	public boolean sharePDFFormat(boolean exceptInk) {
		boolean canShare = super.sharePDFFormat(exceptInk);
		if( !canShare ){
			mNeedToCreateFile = true;
			mFragment.getDocInfo().setExport(true);
			Utils.setOrientationLock(mFragment.getActivity() , true);
			mFragment.onProgress( ProgressViewType.PDF_EXPORT, mFragment.getDocInfo(),exportMode);
		}
		// Returns true even when a save was started, unlike the parent, which returns start's
		// result.
		return true;
	}
	
	@TargetApi(29)
	@Override
	public boolean start(boolean type) {
		
		///////////////////////////////////////////////////////////////////////////////////////////////
		// 널 체크 주요한 부분만...
		if ( TextUtils.isEmpty( originFilePath) ) {
			CMLog.e( TAG, "[start] mOriginFilePath is empty." );
			return true;
		}
		///////////////////////////////////////////////////////////////////////////////////////////////
		
		PLFile originFile = new PLFile( originFilePath );
		
		// A true type means PDF, which bypasses the save-before-share checks.
		if( type ) {
			return exportPdf(originFile);
		} else {
			int openTypeinSession = mFragment.getDocInfo().getSaveDocType();
			if( needsSaveBeforeShare( openTypeinSession ) ||  B2BConfig.USE_SendDocumentCallBack() 
					|| (Utils.isAboveQWithNonStorageLegacy() && !originFile.canRead() )) {
				// Saves only once: when a copy is already pending or its path is set, the code
				// falls through to sharing.
				if( !mNeedToCreateFile &&( shareFilePath == null	)) {
					mNeedToCreateFile = true;
					// The copy keeps the original name, so "/docs/plan.docx" becomes "plan.docx"
					// inside the share folder.
					shareFilePath = shareFolder.getAbsolutePath() + File.separator + originFile.getName();
					if ( B2BConfig.isBlackBerryApp() )
						B2BConfig.setSendFileInfo( shareFilePath, B2BConfig.getTransferServiceId() );
					
					EvInterface.getInterface().ISaveDocument( shareFilePath, 3);
					
					if (B2BConfig.USE_SendDocumentCallBack()){
						boolean needReOpen = false;
						int docExtType = mFragment.getDocInfo().getDocExtType();
						
						// Because && binds tighter than ||, the RTF setting only gates session
						// type 14, while ext types 8, 10 and 12 take this path regardless of it.
						if( B2BConfig.USE_SaveRTF() && (openTypeinSession == 14 )||
							docExtType == 8 || docExtType == 10 || docExtType == 12 ){

							needReOpen = true;
							// Reads the original through the engine's memory-file calls and saves
							// it back in place; the callback then gets the original path rather
							// than the copy.
							EvInterface.getInterface().ILoadMFileData( originFilePath );
							long hFile = EvInterface.getInterface().IOpenMFile( originFilePath, "r" );
							int FileSize = EvInterface.getInterface().IGetLengthMFile( hFile );
			
							byte[] buffer = new byte[FileSize];
							EvInterface.getInterface().IReadMFile( hFile, buffer );
			
							EvInterface.getInterface().ICloseMFile( hFile );
							// 잘안닫히는 요는 함수를 호출 해주면 파일이 닫힌다.
							EvInterface.getInterface().ISaveMFile( originFilePath, false );
						}
						
						if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
							InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(mFragment.getActivity(), (needReOpen) ? originFilePath: shareFilePath);
						else
							InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument( (needReOpen) ? originFilePath: shareFilePath );
					}	
					pdfExceptInk = true;
					// false tells the caller a save is in progress and sharing is deferred.
					return false;
				}
			} else {
				if ( B2BConfig.isBlackBerryApp() && !mNeedToCreateFile )
					B2BConfig.setSendFileInfo( originFilePath, B2BConfig.getTransferServiceId() );
			}
			
			// BlackBerry builds send through B2BConfig, and with the send callback on nothing more
			// is shared here.
			if ( B2BConfig.isBlackBerryApp() ) {
				B2BConfig.sendFile( mFragment.getActivity() );
			} else if( !B2BConfig.USE_SendDocumentCallBack())  {
				PLFile shareFile = originFile;
				
				
				// Shares the saved copy only when one was planned; otherwise the original file is
				// sent.
				if ( mNeedToCreateFile && (shareFilePath != null) )
					shareFile = new PLFile( shareFilePath );
				
				if ( shareFile.exists() == false ) {
					CMLog.e( TAG, shareFile.getAbsolutePath() + " does not exist." );
					return true;
				}
		
				shareFile( shareFile );
			}
		}
		return true;
	}
}
