/*
 * Supplies the view-extension function set with its own clipboard helper and SecSaveViewExt saver.
 * Action-bar command 2 opens SecExportViewExt and 23 opens SecInsertGallery, while copy results go
 * to the clipboard helper. Other commands and saving are left to PhDocViewExtFunction.
 */
package com.privenex.document.function;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.document.function.save.SecSaveViewExt;
import com.privenex.polarisoffice6.R;

public class SecDocViewExtFunction extends PhDocViewExtFunction {

	public SecDocViewExtFunction(DocumentFragment baseFragment) {
		super(baseFragment);
	}
	
	@Override
	public void setPortingInstance() {
		mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
		mSaveFuntionable = new SecSaveViewExt(mBaseFragment);
	}

	@Override
	public void onCmdActionBar(int command, Object... params) {		
		switch (command) {
		case 2:
			mFuntionable = new SecExportViewExt(mBaseFragment);
			mFuntionable.onStart(params);
			break;
		case 23:
			mFuntionable = new SecInsertGallery(mBaseFragment);
			mFuntionable.onStart(params);
			break;
		default:
			super.onCmdActionBar(command, params);
			break;
		}
	}
	
	@Override
    public void onEditCopyCut( final int nStartCol, final int nEndCol, int triggerCmd, String szData, String ImageFilePath, int mode ) {
        // Null or empty data ends here, with no toast and no call to the helper.
        if( szData == null || szData.length() == 0 ) 
        {
            return;
        }
        
        // Only mode 1 shows the copy toast; other modes reach the helper without a message.
        if( mode == 1 ) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);
        }
        
        mClipBoardHelper.onEditCopyCut( nStartCol, nEndCol, triggerCmd, szData, ImageFilePath );
    }
	
	@Override
	public void onSaveDoc(int triggerCmd, String filePath) {
		super.onSaveDoc(triggerCmd, filePath);
	}	
}
