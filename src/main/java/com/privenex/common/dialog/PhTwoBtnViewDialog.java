/*
 * Shows a two-button message dialog whose text, title and button labels come from one of seven
 * inner variants. setDialog casts the requested type to DialogViewType, builds the matching
 * variant into mDialogable, then passes the caller's parameters to it. Each variant fixes its
 * string ids in its constructor and reads a DialogInterface.OnClickListener from param[0];
 * ReadOnlyFontDialog also reads a Boolean from param[1]. setDialog has to run before the dialog is
 * built, so that mDialogable holds the chosen variant.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PhTwoBtnViewDialog extends PhBaseDialog {

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
		
		// These OK/Cancel ids are defaults on the outer dialog; every variant also sets its own
		// button ids.
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		
		// The cast throws ClassCastException for a DialogType that is not a DialogViewType; a
		// value with no case leaves mDialogable as it was before this call.
		switch ((DialogViewType) type) {
		case MEMO_PREV: {
				mDialogable = new MemoPrevDialog();
			}
			break;

		case MEMO_NEXT: {
				mDialogable = new MemoNextDialog();
			}
			break;
			
		case EDIT_ENCRYPTED_DOCUMENT : {
				mDialogable = new EditEncryptedDocumentDialog();
			}
			break;
			
		case CUSTOM_SAVE : {
				mDialogable = new CustomSaveDialog();
			}
			break;
			
		case DOORAY_UPLOAD : {
				mDialogable = new DoorayUploadDialog();
			}
			break;

		case DOORAY_UPLOAD_FAIL : {
				mDialogable = new DoorayUploadFailDialog();
			}
			break;
			
		case READ_ONLY_FONT : {
				mDialogable = new ReadOnlyFontDialog();	
			}
			break;
			
		default:
			break;
		}
		
		// The varargs array is passed on unchanged; every variant reads param[0], so callers must
		// pass at least one element.
		mDialogable.setParam(param);
	}
	
	
	/* **************************************************
	 * Memo Prev Dialog
	 ***************************************************/
	public class MemoPrevDialog extends abstractDialog {
		
		public MemoPrevDialog() {
			mMessageId = R.string.memo_prev;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			// param[0] must be a DialogInterface.OnClickListener; an empty array throws
			// ArrayIndexOutOfBoundsException.
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}

	/* **************************************************
	 * Memo Next Dialog
	 ***************************************************/
	public class MemoNextDialog extends abstractDialog {
		
		public MemoNextDialog() {
			mMessageId = R.string.memo_next;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}
	
	public class EditEncryptedDocumentDialog extends abstractDialog {
		
		public EditEncryptedDocumentDialog() {
			mMessageId = R.string.str_open_encrypted_document;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}
	
	public class CustomSaveDialog extends abstractDialog {
		
		public CustomSaveDialog() {
			mMessageId = R.string.str_custom_save_message;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}
	
	public class DoorayUploadDialog extends abstractDialog {
		
		/**
		 * The message is chosen when the dialog is inflated rather than when it is constructed, so
		 * it matches the connection at that moment; mDialog must already exist because its context
		 * is read.
		 */
		@Override
		public void inflate() {
			// Warn about mobile data charges when not on Wi-Fi
			if(Utils.isWiFiConnected(mDialog.getContext())) {
				mMessageId = R.string.IDS_MSG_SAVE_DOORAY;
			} else {
				mMessageId = R.string.IDS_MSG_DOORAY_3G_LTE_BILLING_OCCUR ;
			}
			
			// The chosen text is written straight to mDialog before the base inflate runs.
			mDialog.setMessage(getActivity().getString(mMessageId));
			
			super.inflate();
		}
		
		/**
		 * Only the title and buttons are fixed here; the message id is left for inflate to pick.
		 */
		public DoorayUploadDialog() {
			mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}
	
	public class DoorayUploadFailDialog extends abstractDialog {
		
		/**
		 * Uses the same title as the upload dialog, with a fixed failure message.
		 */
		public DoorayUploadFailDialog() {
			mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
			mMessageId = R.string.IDS_MSG_DOORAY_UPLOAD_FAIL;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		}
	}
	
	public class ReadOnlyFontDialog extends abstractDialog {
		
		public ReadOnlyFontDialog() {
			mMessageId = R.string.dm_loadfail_font;
			// Here the positive button removes the font and the negative one keeps read-only mode,
			// instead of OK and Cancel.
			mPositiveId = R.string.dm_loadfail_remove_font;
			mNegativeId = R.string.dm_loadfail_readony;
		}
		
		@Override
		public void setParam(Object... param) {
			mClickListener = (DialogInterface.OnClickListener)param[0];
		
			// param[1] must be a Boolean; an array with one element throws
			// ArrayIndexOutOfBoundsException, and a null value throws NullPointerException on
			// unboxing.
			boolean isCancelable = (Boolean)param[1];
			setCancelable(isCancelable);
		}
	}
	
}
