/*
 * Extends the edit function set with clipboard checks, extra paste commands and handling of copy,
 * cut and paste results. Action-bar command 2 opens SecExportViewExt. Inline commands 47, 74 and
 * 48 hide the panel and paste values, formulas or formats through EditAPI, and image insertion
 * uses SecInsertGallery. setPortingInstance supplies the clipboard helper and SecSaveEdit that the
 * other methods reach through mClipBoardHelper and mSaveFuntionable. onEditCopyCut turns the
 * engine's result code into a toast or dialog before passing the data on to the helper.
 */
package com.privenex.document.function;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.document.function.save.SecSaveEdit;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class SecDocEditFunction extends PhDocEditFunction {

	/**
	 * Fetched on first use inside the merge dialog's confirm handler.
	 */
	public EvInterface mEvInterface = null;

	public SecDocEditFunction(DocumentFragment baseFragment) {		
		super(baseFragment);
	}
	
	@Override
	public boolean hasClipboardData() {
		// With the secure clipboard setting on, only its content counts and the local helper is
		// not consulted.
		if(B2BConfig.USE_UserPasteEnable() == true) {
			return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent();
		}
		
		return mClipBoardHelper.hasData() || mClipBoardHelper.hasText();
	}
	
	@Override
	public boolean hasNativeClipboardData() {
		// Reports only text held by the helper, not the other data that hasClipboardData also
		// checks.
		return mClipBoardHelper.hasText();
	}
	
	@Override
	public void onCmdActionBar(int command, Object... params) {		
		switch (command) {
		case 2:
			mFuntionable = new SecExportViewExt(mBaseFragment);
			mFuntionable.onStart(params);
			break;
		default:
			super.onCmdActionBar(command, params);
			break;
		}
	}
	
	@Override
	public void onCmdInline(int command, Object... params) {		
		switch (command) {	
			
			case 47:
				hidePanel(false);
				EditAPI.getInstance().pasteValue(null, 0);
			 break;
			case 74:
				hidePanel(false);
				EditAPI.getInstance().pasteFormula(null, 0);
					
				break;
			case 48:
				hidePanel(false);
				EditAPI.getInstance().pasteFormat(null, 0);
					
				break;
			

			default:
				super.onCmdInline(command, params);
			break;		
					
		}
	}
	
	@Override
	public void setPortingInstance() {
		mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
		mSaveFuntionable = new SecSaveEdit(mBaseFragment);
	}

	@Override
	public void onFunction(PhBaseDefine.CmdFunction type, Object... params) {		
		switch(type) {
				case DOC_INSERT_IMAGE:
					mFuntionable = new SecInsertGallery(mBaseFragment);
					// params must hold two Booleans at indexes 0 and 1, otherwise the cast or
					// index fails.
					mFuntionable.onStart((Boolean)params[0], (Boolean)params[1]);
					break;
					default:
					super.onFunction(type, params);
					break;
		}
	}
	
	public void hideUiDialog() {}
	

	
	@Override
    public void onEditCopyCut( final int nStartCol, final int nEndCol, int triggerCmd, String szData, String ImageFilePath, int mode ) {
        // Trigger 1 is a finished copy, cut or paste told apart by mode; the negative values are
        // error codes, each with its own message.
        switch( triggerCmd ) {
        case 1 :
        	if( mode == 1 ) {
        		ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);
        	} else if( mode == 2 ){
        		ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.paste_has_done);
        		mClipBoardHelper.onPaste( nStartCol, nEndCol, triggerCmd, szData, ImageFilePath );
        		// Paste returns here, so the helper's onEditCopyCut call at the end is skipped for
        		// it.
        		return;
        	} else if( mode == 0 ) {
				ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cut_has_done);        		
        	}
            break;
        case -4:
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.string_filemanager_copy_fail_msg);
            break;
            
		// Codes -32 and -2 share the merged-cell message.
		case -32 :
		case -2 :
		{
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_change_part_of_merged_cell);
			break;
		}
            
            
        case -37:
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.sheet_delete_merged_cell_warning);
			break;
		case -36:
			// Confirming sends edit command 846 to the engine; the "no" button only closes the
			// dialog.
			AlertDialog.Builder dialog = new PhAlertDialog.Builder(mBaseActivity,PhAlertDialog.getAlertDialogTheme());

			dialog.setTitle("");
			dialog.setMessage(R.string.sheet_cell_merge_clear_error);
			dialog.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					if (mEvInterface == null)
						mEvInterface = EvInterface.getInterface();
					mEvInterface.IEditDocument( 846, 0, null, 0 );
					dialog.dismiss();
				}
			} );
			dialog.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					dialog.dismiss();
				}
			} );
			dialog.create().show();
			break;

		default:
            break;
        }
        // Reached by every case except paste, error codes included, so the helper sees each of
        // those results.
        mClipBoardHelper.onEditCopyCut( nStartCol, nEndCol, triggerCmd, szData, ImageFilePath );
    }
}
