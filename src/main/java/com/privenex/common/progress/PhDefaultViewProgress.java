/*
 * View-mode progress variants for opening, saving, searching, PDF export, sheet loading and
 * printing. setProgress creates the matching inner Progressable: its constructor sets title,
 * message and cancel ids on the base fragment, and its setParam reads the extra arguments. Dialog
 * cancellation is forwarded to that Progressable.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public class PhDefaultViewProgress extends PhBaseProgress {
	@Override
	public void onCancel( DialogInterface dialog ) {
		// Requires setProgress to have set mProgressable.
		mProgressable.onCancel(dialog);
	}
	@Override
	public void setProgress(PhProgressFactory.ProgressType type, Object... param) {
		try{
			switch ( (ProgressViewType)type ) {
	        case OPEN :
	            mProgressable = new OpenProgress();
	            break;
	        case SAVE :
	        	mProgressable = new SaveProgress();
	            break;
	        case SEARCH :
	        	mProgressable = new SearchProgress();
	            break;
	        case PDF_EXPORT :
	        	mProgressable = new PdfExportProgress();
	            break;
	        case SHEET :
	        	mProgressable = new SheetProgress();
	            break;
	        case PRINT :
	        	mProgressable = new PrintProgress();
	            break;
			}
			// A null type throws NullPointerException at the switch, and the empty catch swallows
			// it, so mProgressable stays as it was.
			mProgressable.setParam(param);
		} catch( NullPointerException e ) {
		}
	}

	public class OpenProgress extends abstractProgress {
		public OpenProgress()	{
			mMessageId = R.string.dm_progress_loading;
		}
		@Override
		public void inflate() {
			mProgress.setIndeterminate(true);
		}
		@Override
		public void onCancel( DialogInterface dialog ) {
			// Cancelling while opening closes the host activity, if the fragment is still
			// attached.
			if( null != getActivity() )
				getActivity().finish();
		}
		@Override
		public void setParam(Object... param) {
			// param[0] must be a String. It becomes the title, since no title id is set for
			// opening.
			mStrTitle = (String) param[0];
		}
	}

	public class SaveProgress extends abstractProgress {

		public final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};

		public SaveProgress()	{
			// Under this company setting the fragment is made non-cancelable and gets no cancel
			// button. Otherwise a cancel button is added unless B2BConfig.USE_MemoryOpen() is
			// true.
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY ) {
				mTitleId = R.string.dm_save;
				mMessageId = R.string.dm_progress_saving;
				setCancelable(false);
			} else {
				mTitleId = R.string.dm_save;
				mMessageId = R.string.dm_progress_saving;
				if( !B2BConfig.USE_MemoryOpen() )
					mCancelId = R.string.cm_btn_cancel;
			}
		}
		@Override
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
		}

		@Override
		public void setParam(Object... param) {
			// param[0] must be a Boolean. True switches the title to the save-as string; false
			// keeps the plain save title.
			boolean		bSaveAs		= (Boolean) param[0];
			if( bSaveAs )
			{
				mTitleId = R.string.dm_save_as;
			}
			mCancelClickListener = cancelClickListener;
		}
	}

	public class SearchProgress extends abstractProgress {
		public SearchProgress() {
			mMessageId = R.string.dm_progress_searching;
		}
		@Override
		public void inflate() {
			mProgress.setIndeterminate(true);
		}

		public PhBaseDialog.DialogCancelListener cancelListener = null;

		@Override
		public void onCancel( DialogInterface dialog ) {
			cancelListener.onCancel(dialog);
		}

		@Override
		public void setParam(Object... param) {
			cancelListener = (PhBaseDialog.DialogCancelListener) param[0];
		}
	}

	 public class PdfExportProgress extends abstractProgress {

		 public String fileName;
		 /**
		  * Kept apart from mMessageId, so the base class never sets the message from it; the text
		  * reaches the dialog only through mStrMsg.
		  */
		 public int messageId;

		/**
		 * Dismisses the dialog, cancels the engine task, releases the orientation lock and
		 * notifies the listener. onCancel below does the same steps except dismissing.
		 */
		public final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
				Utils.setOrientationLock(getActivity(), false);
				if(cancelListener != null)
					cancelListener.onCancel(dialog);
			}
		};

		public PdfExportProgress()	{
			mTitleId = R.string.dm_actionbar_export;
			messageId = R.string.dm_progress_pdf_exporting;
			mCancelId =	R.string.cm_btn_cancel;
		}

		public final void updateMessage() {
			// The file name followed directly by the localized text, with no separator, e.g.
			// "a.docx" plus the message string. It is rebuilt on locale change so the text follows
			// the new language.
			mStrMsg = fileName + getResources().getString(messageId);
		}

		@Override
		public void onLocaleChanged() {
			updateMessage();
		}

		@Override
		public void inflate() {
			mProgress.setIndeterminate(true);
			updateMessage();
		}

		@Override
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
			Utils.setOrientationLock(getActivity(), false);
			if(cancelListener != null)
				cancelListener.onCancel(dialog);
		}

		public PhBaseDialog.DialogCancelListener cancelListener = null;

		@Override
		public void setParam(Object... param) {
			PhDocViewInfo docViewInfo = (PhDocViewInfo) param[0];
			String filePath = docViewInfo.getPdfExportFilePath();
			// Falls back to the document's open path when no export path is set.
			if(TextUtils.isEmpty(filePath)) {
				filePath = docViewInfo.getOpenPath();
			}

			fileName = FileUtils.getFileName(filePath);

			// The optional second argument is either a cancel listener or an Integer. For example,
			// (info, 1) switches the title to the share-preparing string, and (info, 0) keeps the
			// export title.
			if( param.length > 1 ) {
				Object obj = param[1];
				if (obj instanceof PhBaseDialog.DialogCancelListener) {
					cancelListener = (PhBaseDialog.DialogCancelListener) obj;
				}else{
					int wait = (Integer) param[1];
					if(wait > 0)
						mTitleId =	R.string.dm_share_preparing;
				}
			}

			mCancelClickListener = cancelClickListener;
		}
	}

	public class SheetProgress extends abstractProgress {
		public SheetProgress()	{
			mMessageId = R.string.dm_progress_loading;
		}
		@Override
		public void inflate() {
			// Runs from onCreateDialog, before the dialog is first shown, while window features
			// can still be requested.
			mProgress.requestWindowFeature(1);
			mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	public class PrintProgress extends abstractProgress {
		public PrintProgress()	{
			mMessageId = R.string.dm_progress_loading;
		}
		@Override
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
		}
	}

}
