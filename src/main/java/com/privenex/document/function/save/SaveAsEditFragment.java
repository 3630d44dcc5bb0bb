/*
 * Adds cloud targets to the save-as screen. When a sync service has been picked, confirming the
 * name checks the web file database for a clash and returns a temp-folder path plus the sync
 * target to the caller; local targets fall back to the parent fragment. onActivityResult stores
 * the picked service, path, storage and target ids, and onStart keeps the location icon sized for
 * a cloud target.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.base.file.FileError;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.filemanager.database.web.WebFileManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class SaveAsEditFragment extends SaveAsViewFragment implements PhTitleViewActionBar.ActionItemListener {	
	
	@Deprecated
	@Override
	public void onActionBarEvent(int nCmd) {
		EditText editName = (EditText)getView().findViewById(R.id.saveas_editname);
		String editname = editName.getText().toString().trim();
		// The entered name is trimmed, so folder /docs, name " report " and extension text .docx
		// give /docs/report.docx.
		String resultPath = mFileItems.getPath() + "/" + editname + mExtentionType.getText();

		if (mServiceType != -1) {
			WebFileManager fileDB = WebFileManager.getInstance(getActivity().getApplicationContext());
			String strCheckFilePath = null;
			
			// A root sync path is not doubled: "/" with report.docx checks "/report.docx", while
			// "/work" checks "/work/report.docx".
			if (mStrSyncPath.equals("/")) {
				strCheckFilePath = "/" + editname + mExtentionType.getText();
			} else {
				strCheckFilePath = mStrSyncPath + "/" + editname + mExtentionType.getText();
			}
			
			// true means a file with that name already exists at the cloud location for this
			// service and storage.
			boolean bComplete = fileDB.isExistWebFile(mServiceType, mStrStorageId, strCheckFilePath);
			if (!bComplete) {
				editName.removeTextChangedListener(m_oTextWatcher);
				Intent data = new Intent();
				data.putExtra("key_new_file", resultPath);
				// For a cloud target, key_new_file is replaced by the same name in the office temp
				// folder, so the document is written locally. The sync keys are the ones
				// onResultSaveAs in PhSaveViewExt reads to set up the upload.
				if (mServiceType != -1) {
					data.putExtra("key_new_file", new PLFile(CMDefine.OfficeDefaultPath.getTempPath()).getAbsolutePath() + "/" + editname + mExtentionType.getText());
					data.putExtra("key_sync_file_path", mStrSyncPath);
					data.putExtra("key_sync_target_id", mStrTargetId);
					data.putExtra("key_sync_storage_id", mStrStorageId);
					data.putExtra("key_sync_service_type", mServiceType);
				}

				// On phones the result returns through the activity result; elsewhere it goes
				// straight to the DocumentFragment under R.id.fragment, if there is one, with this
				// fragment's request code.
				if (Utils.isPhone(getActivity())) {
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				} else {
					DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
					if(fragment != null)
						fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, data);
				}
				
			} else {
				//기존 같은 이름의 파일명이 존재할 시
				ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(),-3));
				// A name clash shows the duplicate-file message and sets a cancelled result. Only
				// phones close the screen, so on other devices the user can enter another name.
				getActivity().setResult(Activity.RESULT_CANCELED);
				if (Utils.isPhone(getActivity())) {
					getActivity().finish();
				}
			}
		} else {
			// Without a cloud service, the parent handles the local save-as.
			super.onActionBarEvent(nCmd);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;

		// Only a successful result is read, and a service type of -1 leaves the earlier sync path
		// and ids in place.
		mServiceType = data.getIntExtra("key_sync_service_type", -1);
		if (mServiceType != -1) {
			mStrSyncPath = data.getStringExtra("key_sync_file_path");
			mStrStorageId = data.getStringExtra("key_sync_storage_id");
			mStrTargetId = data.getStringExtra("key_sync_target_id");
			
			// The location icon is enlarged to 40 by 41.5 dp for a cloud target, and the folder
			// text shows the sync path only when one was returned.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvLocation.getLayoutParams();
			params.width = Utils.dipToPixel(this, 40.0f);
			params.height = Utils.dipToPixel(this, 41.5f);
			mIvLocation.setLayoutParams(params);
			
			if(mStrSyncPath != null) {
				mTvFolderPath.setText(mStrSyncPath);
			}
		}
	}
	

	@Override
	public void onStart() {
		super.onStart();
		// Repeats the icon sizing from onActivityResult on each start while a cloud service is
		// selected.
		if(mServiceType == -1) return;

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvLocation.getLayoutParams();
		params.width = Utils.dipToPixel(this, 40.0f);
		params.height = Utils.dipToPixel(this, 41.5f);
		mIvLocation.setLayoutParams(params);
	}
}
