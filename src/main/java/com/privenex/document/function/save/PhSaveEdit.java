/*
 * Adapts the viewer save flow to edit mode. onStartSave rewrites the requested message before
 * passing it to the parent: a plain save can become save-back or save-as, depending on B2B
 * settings and the keep-original flag. onStartSaveAsActivity builds the save-as intent with file,
 * type and sync extras, then shows it either as an activity or as a dialog. onResultSave turns the
 * engine's result code into a toast.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public class PhSaveEdit extends PhSaveViewExt
{
	private static final String		LOG_CAT		= "PhSaveEdit";
	
	public PhSaveEdit(DocumentFragment baseFragment)
	{
		super(baseFragment);
	}
	
	@Override
	public Intent getSaveAsIntent()
	{
		return new Intent(mBaseFragment.getActivity(), SaveAsEditActivity.class);
	}
	
	@Override
	public boolean isCreateBackup()
	{
		int openType = mDocInfo.getOpenType();
		// Backups are made only for open types 0 and 4, and then only when preference 12 is set.
		if ((openType == 0 || openType == 4) == false)
			return false;
		
		return RuntimeConfig.getInstance().getBooleanPreference(mBaseFragment.getActivity(), 12, false);
	}
	
	@Override
	public void onResultSave(ShareView msgProgress, Object... params)
	{
		super.onResultSave(msgProgress, params);
		
		((PhDocEditInfo)mDocInfo).checkOrigianlKeep();
		/** 원본유지 */
		

		
		int resId = 0;
		// params[0] must be an Integer result code; a missing or non-Integer value throws.
		int errStatus = (Integer) params[0];

		switch (errStatus)
		{
			// Codes 1, -19 and 48 leave resId at 0, so no toast is shown. Any code not listed
			// falls through to the unknown-error message.
			case 1:
			{
				break;
			}
			case -19:
			{
				
				break;
			}
			case -1:	// 저장 메모리 부족.
			{
				CMLog.d(LOG_CAT, "kPoErrMemory = " );
				resId = R.string.cm_not_enough_memory;
				break;
			}
			case -16: // 파일 생성 에러.
			{
				CMLog.d(LOG_CAT, "kPoErrFileCreate = " );
				resId = R.string.fm_err_insufficient_memory;
				break;
			}
			case -17: // 파일 쓰기 에러
			{
				CMLog.d(LOG_CAT, "kPoErrFileWrite = " );
				resId = R.string.cm_err_file_write;
				break;
			}
			case -18: // save 하기  storage 용량이 부족하다.
			{
				CMLog.d(LOG_CAT, "kPoErrFileStorage = " );
				resId = R.string.fm_err_insufficient_memory;
				break;
			}
			case 32:
			{
				CMLog.d(LOG_CAT, "kPoDocumentTruncated = " );
				resId = R.string.dm_open_document_truncated;
				break;
			}
			case 48:
			{
				CMLog.d(LOG_CAT, "kPoRepairedPage = " );
				break;
			}
			default:
			{
				CMLog.d(LOG_CAT, "kPoErrInternal = " );
				resId = R.string.fm_err_unknown;
				break;
			}
		}

		// Resource ids are positive, so a value of 0 means no message.
		if (resId > 0)
			ToastManager.INSTANCE.onMessage(mBaseFragment, resId);
	}
	
	
	@Override
	public void onStartSave(PhBaseDefine.ActivityMsg msg, Object... params)
	{
		boolean saveMultiInstance = (msg == PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE) ? true : false;
		boolean originalKeep = ((PhDocEditInfo)mDocInfo).isOriginalKeep();
		int fileOpenMode = mDocInfo.getOpenType();
		// Example: open type 2 with both save-as B2B flags on gives true. Open type 0 never does.
		boolean useSaveAsMenu = ((fileOpenMode == 1 || fileOpenMode == 2 || fileOpenMode == 3 || fileOpenMode == 4) && B2BConfig.USE_SaveAsDialogInDisable()) && B2BConfig.USE_SaveAsMenu();
		
		// Save-back takes precedence. Otherwise save-as is forced unless this is a multi-instance
		// save; with open type 2 and the flags on, ON_SAVE becomes ON_SAVEAS.
		if ( msg == PhBaseDefine.ActivityMsg.ON_SAVE && B2BConfig.isSaveBack() ) { 
			msg = PhBaseDefine.ActivityMsg.ON_SAVE_BACK;
		} else if(		saveMultiInstance == false
						&& (useSaveAsMenu == true || originalKeep == true)  ) {
			msg = PhBaseDefine.ActivityMsg.ON_SAVEAS;
		}
		
		super.onStartSave(msg);
	}


	@Override
	public void onStartSaveAsActivity()
	{
		int saveDocType = mDocInfo.getSaveDocType();		
		// Saving as type 7 is refused while reflow text is shown. The user gets a toast and no
		// screen opens.
		if ( (saveDocType == 7) && (mBaseFragment.isReflowText() == true) ) {
			String strDoSaveReflowText = mBaseFragment.getString(R.string.pdf_can_not_save_in_reflowtext);
			ToastManager.INSTANCE.onMessage(mBaseFragment.getActivity(), strDoSaveReflowText);
			return;
		}
		
		// Adds 65536 to the content mode for type-0 documents whose folder is savable, so 3
		// becomes 65539.
		if (mDocInfo.getOpenType() == 0 && FileUtils.isSavableDirectory(mDocInfo.getOpenPath()))
			saveDocType += 65536;
		
		Intent saveAsIntent = null;
		// Custom SDK screens take precedence; the custom save screen is used only when mSaveMenu
		// is 1. If neither applies, or the chosen one returns null, the built-in
		// SaveAsEditActivity is used.
		if(B2BConfig.USE_UserCustomSave() && (mSaveMenu == 1))
		{
			IUserCustomActivity saveActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity;
			saveAsIntent = saveActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		}
		else if(B2BConfig.USE_UserCustomSaveAs())
		{			
			IUserCustomActivity customActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity;
			saveAsIntent = customActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
		}
		
		if( saveAsIntent == null )
			saveAsIntent = getSaveAsIntent();
	
		saveAsIntent.putExtra("key_filename", mDocInfo.getDocExtType());
		saveAsIntent.putExtra("key_current_file", mDocInfo.getOpenPath());
		saveAsIntent.putExtra("key_content_mode", saveDocType);
		saveAsIntent.putExtra("key_save_menu", mSaveMenu);

		// Sync 저장을 추가
		PhDocViewExtInfo docInfo = ((PhDocViewExtInfo)mDocInfo);
		// Sync extras are added only when the document belongs to a sync service, that is, when
		// the service type is not -1.
		if(docInfo.getSyncFileServiceType() != -1)
		{
			saveAsIntent.putExtra("key_sync_file_path", docInfo.getSyncFilePath());
			saveAsIntent.putExtra("key_sync_service_type", docInfo.getSyncFileServiceType());
			saveAsIntent.putExtra("key_sync_target_id", docInfo.getSyncFileTargetId());
			saveAsIntent.putExtra("key_sync_storage_id", docInfo.getSyncFileStorageId());
		}
		
		// Phones and custom screens get a full activity; other devices get a dialog. Both paths
		// use request code 12.
		if(Utils.isPhone(mBaseFragment.getApplicationContext()) || B2BConfig.USE_UserCustomSave() || B2BConfig.USE_UserCustomSaveAs())
		{
			mBaseFragment.startActivityForResult(saveAsIntent, 12);
		}
		else
		{
			mBaseFragment.onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, saveAsIntent, 12, "save_as_edit");
		}
	}
	
}
