package com.privenex.document.text.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import java.io.File;

public class TextEditorFragment extends TextViewFragment implements
			View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
			TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
			PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	public ActionBarKeyHandler actionbarFocusController;
	protected EditCtrl m_EditText;
	
	protected Handler m_Handler = null;
	public int mReplaceWordSelectionEnd = 0;
	public int loadFlag = 0;

	public boolean documentSaved = false;

	public Context appContext = null;
	
	/**
	 * To do save - AsyncTask
	 */
	public class SaveTask extends AsyncTask<Void, Void, Void>
	{
		public ProgressDialog progressDialog = null;
		
		public SaveTask()
		{
		}
		
		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity(), CMModelDefine.Theme.DIALOG_THEME());
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					insertThumbnail();
				}
			});
			
			// The dialog cannot be cancelled, because dismissing it runs insertThumbnail, which
			// must wait until the save has finished.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getResources().getString(AppResources.string.dm_progress_saving));
			progressDialog.show();
			
			TextEditorFragment.checkFilePath(TextEditorFragment.this, m_strFilePath);
			
			// set loading progress.
			m_EditText.setLoadingProgress(true);
			
			super.onPreExecute();
		}
		
		/**
		 * saveProcess runs on the worker thread, hence the WrongThread suppression.
		 */
		@Override
		@SuppressLint("WrongThread")
		public Void doInBackground(Void... arg0)
		{
			m_EditText.saveProcess(m_strFilePath, true, false, true);
			return null;
		}
		
		@Override
		public void onPostExecute(Void result)
		{
			TextEditorFragment.setSaveBlocked(TextEditorFragment.this, true);
			TextEditorFragment.sendFileFrom(TextEditorFragment.this, null);
			// m_Handler must be non-null by now. The posted runnable dismisses the dialog, which
			// triggers insertThumbnail.
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
					TextEditorFragment.refreshEditView(TextEditorFragment.this);
					if( TextEditorFragment.getUiHandler(TextEditorFragment.this) != null )
						TextEditorFragment.getUiHandler(TextEditorFragment.this).sendEmptyMessage(1);
					
					// Clears command type 1 only once the file is no longer new.
					if ( !m_EditText.isNewFile() && mInternalCmdType == 1 ) {
						mInternalCmdType = 0;
					}
					
					{
						File TextOfficeFile = new PLFile(m_strFilePath);
						int txtMB = B2BConfig.USE_TxtSizeLimit();
						// no limit configured: fall back to 5 MB
						if (txtMB == -1) {
							txtMB = 5;
						}
						// The limit is in megabytes, so 5 gives 5 * 1048576 = 5,242,880 bytes. A
						// larger saved file is forced into view mode 2.
						if (TextOfficeFile.exists() && TextOfficeFile.length() > txtMB*1048576) {
							// -- 편집 가능해도 읽기전용 모드로
							setViewMode(2);
							// -- 5MB 설정
							setOver5mb(true);
							showOver5mbMsg();
						} else if (B2BConfig.USE_ReadOnly()) {
							setViewMode(2);
						}
					}
				}
			});
			
			super.onPostExecute(result);
		}
	}
}
