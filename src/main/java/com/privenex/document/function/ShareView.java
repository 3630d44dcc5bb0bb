/*
 * Shares the open document through an Android send chooser, either as its original file or as a
 * PDF written into a share folder. start picks the path: for PDF, exportPdf asks the engine to
 * save a copy and returns false while that save runs. Otherwise the original, or the copy at
 * shareFilePath once mNeedToCreateFile is set, is turned into a FileProvider URI and sent. The
 * handler repeats a share request on message 60, with arg1 choosing origin, PDF or PDF without
 * ink. onFinalize clears the copy state for the next share.
 */
package com.privenex.document.function;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;
import java.util.List;

public class ShareView {
	public String originFilePath;
	/**
	 * Path of the copy to share; null until a copy is planned.
	 */
	public String shareFilePath;
	
	public PLFile shareFolder;
	
	protected final String TAG = getClass().getSimpleName();
	protected DocumentFragment mFragment = null;
	public Handler handler = null;
	/**
	 * Set once a copy in shareFolder is to be shared instead of the original; cleared by
	 * onFinalize.
	 */
	protected boolean mNeedToCreateFile;	
	
	protected final int SHARE_ORIGIN = 0;
	protected final int SHARE_PDF = 1;
	protected final int SHARE_PDF_EXCEPT_INK = 2;

	public boolean pdfExceptInk = false;
	
	public ShareView(DocumentFragment fragment) {
		mFragment = fragment;
		originFilePath   = mFragment.getDocInfo().getOpenPath();
		
		// A configured provider path wins, and an empty one falls back to the document's provider
		// path.
		String folderPath = B2BConfig.GET_UserFileProviderPath();
		if( TextUtils.isEmpty(folderPath) ) {
			folderPath = mFragment.getDocInfo().getProviderPath();
		}
		
		shareFolder = new PLFile( folderPath );
		if ( !shareFolder.exists() ) {
			// If the folder cannot be created the constructor returns early, so handler stays null
			// and getHandler returns null.
			if( !shareFolder.mkdirs() ) {
				CMLog.e( TAG, "[ShareView] mShareFolder could not create." );
				return;
			}
		}
		
		shareFilePath   = null;
		
		pdfExceptInk = false;
		
		// new Handler() binds to the looper of the thread running the constructor, so that thread
		// must have one.
		handler = new Handler( )
		{
			@Override
			public void handleMessage( Message msg )
			{
				// Only message 60 is acted on, and unknown arg1 values are ignored.
				if( msg.what == 60) {
					switch (msg.arg1) {
					case SHARE_ORIGIN:
						shareOriginFormat();	
						break;
					case SHARE_PDF:
						sharePDFFormat(false);
						break;
					case SHARE_PDF_EXCEPT_INK:
						sharePDFFormat(true);
						break;
					default:
						break;
					}
				}
			}
		};
	}
	
	// PDF export 처리 공통...
	public boolean exportPdf(PLFile originFile) {
		// PDF 포멧은 저장만 가능한 파일이다. 따라서 PDF 는 리플로우 제외 시킨다.
		boolean isPDF = isPdfDocType(mFragment.getDocInfo().getSaveDocType());
		// A PDF save type in web mode is refused with a toast and returns true, so no save is
		// awaited.
		boolean isWeb = EvInterface.getInterface().IsWebMode() == 1;
		if( isPDF && isWeb ) {
			ToastManager.INSTANCE.onMessage(mFragment, R.string.pdf_can_not_save_in_reflowtext);
			return true;
		} 
		
		mNeedToCreateFile = true;
		
		String name = originFile.getName();
		// "q3.report.xlsx" becomes "q3.report.pdf". A name without a dot keeps the whole name.
		String body = name.lastIndexOf( '.' ) < 0 ? name : name.substring( 0, name.lastIndexOf( '.' ) );
		String pdfName = body + ".pdf";
		shareFilePath = shareFolder.getAbsolutePath() + File.separator + pdfName;
		
		if ( B2BConfig.isBlackBerryApp() )
			B2BConfig.setSendFileInfo( shareFilePath, B2BConfig.getTransferServiceId() );
		// Saves with mode 1 when pdfExceptInk is set, otherwise mode 3, whose 2 bit keeps the pen
		// drawings as in PhExportView.
		EvInterface.getInterface().ISaveDocument( shareFilePath, pdfExceptInk ? 1 : 3);
		if (B2BConfig.USE_SendDocumentCallBack()){
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
				InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(mFragment.getActivity(), shareFilePath);
				return false;
			}	
			else
				InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(shareFilePath);
		}
		// false means the engine save was requested and the file to share is not ready yet.
		return false;
	}
	
	public final boolean isPdfDocType(int docType) {
		// Save doc types 1 and 4 count as PDF.
		return (docType == 1 || docType == 4);
	}
	
	
	
	public boolean shareOriginFormat() {
		return start(false);
	}

	public boolean sharePDFFormat(boolean exceptInk) {
		// Set before start, because exportPdf reads it to pick save mode 1 or 3.
		pdfExceptInk = exceptInk;
		boolean sh = start(true);
		// A false result means exportPdf started a save, so the export flag and orientation lock
		// are set while it runs.
		if( !sh ){
			mNeedToCreateFile = true;
			mFragment.getDocInfo().setExport(true);
			Utils.setOrientationLock(mFragment.getActivity() , true);
		}
		return sh;
	}
	
	public void shareFile(PLFile file) {
		// Share 관련 처리
		Context context = mFragment.getActivity();
		if( context == null || file == null ) {
			CMLog.e( TAG, "[startShareActivity] context or file == null" );
			return;
		}
		
		String fileName = file.getName();
		// "notes.txt" gives "txt"; a name without a dot yields the whole name, and an extension
		// with no MIME type ends the share with an error toast.
		String extName  = fileName.substring( fileName.lastIndexOf('.') + 1 );
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extName );
		if( TextUtils.isEmpty( mimeType ) ) {
			CMLog.e( TAG, "[startShareActivity] mimeType is empty." );
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
			return;
		}
		
		Uri uriGranted = null;
		try {
			// The authority is the package name plus ".fileprovider"; a file outside the
			// provider's paths throws IllegalArgumentException, which leaves uriGranted null and
			// ends the share below.
			uriGranted = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
		}

		
		if( uriGranted == null ) {
			CMLog.e( TAG, "[convertFileToGrantedUri] uri == null." );
			return;
		} 

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uriGranted);
		// Read permission on the URI is granted to each app that can handle the send intent.
		List<ResolveInfo> resInfoList = mFragment.getActivity().getPackageManager().queryIntentActivities( intent, 0 );
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			mFragment.getActivity().grantUriPermission(packageName, uriGranted, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		intent.setType(mimeType);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String title = mFragment.getResources().getString(R.string.cm_btn_send);
		// When Utils.isAboveQ is true, the URI is also attached as ClipData under the send title.
		if (Utils.isAboveQ()) {
			ClipData clipData = ClipData.newUri(mFragment.getActivity().getContentResolver(), title, uriGranted);
			intent.setClipData(clipData);
		}

		try{
			// A failure to start the chooser is logged and shown as a toast instead of being
			// thrown.
			context.startActivity(Intent.createChooser(intent, title));
		}catch (Exception e){
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
		}
	}
	
	public boolean start(boolean isPdf) {

		///////////////////////////////////////////////////////////////////////////////////////////////
		// 널 체크 주요한 부분만...
		if ( TextUtils.isEmpty( originFilePath) ) {
			CMLog.e( TAG, "[start] mOriginFilePath is empty." );
			// true signals that no save is pending.
			return true;
		}
		///////////////////////////////////////////////////////////////////////////////////////////////
		
		PLFile originFile = new PLFile( originFilePath );
		
		if( isPdf ) {
			return exportPdf(originFile);
		}

		
		PLFile shareFile = originFile;
		
		// The copy replaces the original only when one is pending and its path is non-empty.
		if ( mNeedToCreateFile && !TextUtils.isEmpty(shareFilePath) )
			shareFile = new PLFile( shareFilePath );
		
		if ( shareFile.exists() == false ) {
			CMLog.e( TAG, shareFile.getAbsolutePath() + " does not exist." );
			return true;
		}

		shareFile( shareFile );
			
		return true;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isNeedToCreateFile() {
		return mNeedToCreateFile;
	}

	public void onFinalize() {
		// Resets so the next share starts from the original file; pdfExceptInk keeps its value.
		shareFilePath  		= null;
		mNeedToCreateFile 	= false;
	}

}
