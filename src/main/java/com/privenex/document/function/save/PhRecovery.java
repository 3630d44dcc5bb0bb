/*
 * Writes a recovery copy of a modified document. When auto-recovery is enabled, onStart,
 * onResumeTimer and onResetTimer post saveCheckRunnable to run after interval milliseconds. If the
 * engine reports changes, it messages autoSaveHandler, which saves to the recovery folder in
 * temp-save mode. onResult then records the link from recovery file to original and leaves temp
 * mode. stopProgressRunnable swaps the save progress for the auto-save indicator after ten
 * seconds. The check is posted once per call and does not repeat by itself.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.progress.ProgressEditType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public class PhRecovery
{
    public DocumentFragment 	fragment;
    public Activity 			activity;
    public PhDocViewExtInfo 	docInfo;
    
    public Handler				progressHandler;
    
    /**
     * In milliseconds. Preference 17 holds minutes with a default of 2, so the default is 2 *
     * 60000 = 120000.
     */
    public int					interval;
    public final Handler		autoSaveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// No recovery save runs while another save is in progress or while a dialog that
			// blocks autosave is shown. The check is then dropped until a timer call posts it
			// again.
			if (getDocInfo().isSaving())
				return;

			if ( getFragment().isShowingAnyDialogsToPreventAutosave() ) {
				return;
			}

			getFragment().onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE_TEMP);

			int idx = getDocInfo().getOpenPath().lastIndexOf('/');

			String filePath = "";
			String fileName = "";

			// The file name keeps its leading slash so it can be joined to the recovery directory:
			// /sdcard/a.docx gives /a.docx, and a bare a.docx becomes /a.docx.
			if (idx < 0) {
				fileName = "/" + getDocInfo().getOpenPath();
			} else {
				fileName = getDocInfo().getOpenPath().substring(idx);
			}
			filePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getRecoveryPath()) + fileName;

			// Temp mode and the recovery path are set before the save starts, so that onResult and
			// stopProgressRunnable act on this recovery save.
			getDocInfo().setTempSaveMode(true);
			getDocInfo().setRecoveryFilePath(filePath);

			getFragment().onProgress(ProgressViewType.SAVE, false);
			EvInterface.getInterface().ISaveDocument(filePath, 1);

			// A new handler is created on each save, so onFinalize can only cancel the runnable
			// posted on the latest one.
			progressHandler = new Handler();

			progressHandler.postDelayed(stopProgressRunnable, getRecoveryDelay());
		}
	};

    public Runnable saveCheckRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if ( EditAPI.getInstance().isModifiedDocument() == true) {
				autoSaveHandler.sendEmptyMessage(0);
			}
		}
	};

    public Runnable stopProgressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if ( getDocInfo().isTempSaveMode() ) {
				getFragment().onStopProgress(ProgressViewType.SAVE);
				getFragment().onProgress(ProgressEditType.AUTO_SAVE);
			}
		}
	};

    private PhDocViewExtInfo getDocInfo()
    {
    	return docInfo;
    }
    
    private DocumentFragment getFragment()
    {
    	return this.fragment;
    }
    
    public final int getRecoveryDelay()
    {
    	return 10000;
    }
    
    public final boolean isAutoRecoveryEnabled()
    {
		boolean isEnabled = false;
		boolean bAutoSave = RuntimeConfig.getInstance().getBooleanPreference(activity, 16, B2BConfig.useAutoRecovery());
		int iSyncServiceType = docInfo.getSyncFileServiceType();
		
		// Enabled only when preference 16 is true and the sync service type is -1. The preference
		// defaults to the B2B auto-recovery setting.
		isEnabled = bAutoSave
			 	   && (iSyncServiceType == -1)
			 	   ? true : false;
    	
    	return isEnabled;
    }
    
    public PhRecovery(DocumentFragment fragment)
    {
    	this.fragment = fragment;
    	this.activity = fragment.getActivity();
    	this.docInfo = (PhDocViewExtInfo)fragment.getDocInfo();
    	this.interval = RuntimeConfig.getInstance().getIntPreference(activity, 17, 2) * 60000;
    }

    public void onFinalize()
    {
    	autoSaveHandler.removeCallbacks(saveCheckRunnable);
    	
    	if(progressHandler != null)
    	{
    		progressHandler.removeCallbacks(stopProgressRunnable);
    	}
    }
    
    public void onPauseTimer()
    {
    	autoSaveHandler.removeCallbacks(saveCheckRunnable);
    }
    
    public void onResetTimer()
    {
		if( B2BConfig.isLibraryMode)
			return;
    	
    	if(!isAutoRecoveryEnabled())	{	return;	}
    	
    	// Removing the runnable first keeps at most one pending check. onResumeTimer skips this
    	// step and relies on onPauseTimer having already removed it.
    	autoSaveHandler.removeCallbacks(saveCheckRunnable);
    	autoSaveHandler.postDelayed(saveCheckRunnable, interval);
    }
    
    public void onResult(int result) 
    {
    	if ( getDocInfo().isTempSaveMode() ) {

    		// Stores two preferences keyed by path: the recovery file maps to the original path,
    		// and the original path maps to its open type.
    		RuntimeConfig.getInstance().setStringPreference(activity, getDocInfo().getRecoveryFilePath(), getDocInfo().getOpenPath());
    		RuntimeConfig.getInstance().setIntPreference(activity, getDocInfo().getOpenPath(), getDocInfo().getOpenType());

    		getDocInfo().setTempSaveMode(false);
    	}
    	
    	getFragment().onStopProgress(ProgressEditType.AUTO_SAVE);
    }
    
    public void onResumeTimer()
    {
		if( B2BConfig.isLibraryMode)
			return;
    	
    	if(!isAutoRecoveryEnabled())	{	return;	}

		autoSaveHandler.postDelayed(saveCheckRunnable, interval);
    }
    
    public void onStart()
    {
		if(B2BConfig.isLibraryMode)
			return;
    	
    	if(!isAutoRecoveryEnabled())	{	return;	}
    	
		// Re-read on each start so that a changed interval preference takes effect.
		interval = RuntimeConfig.getInstance().getIntPreference(activity, 17, 2) * 60000;
		
		autoSaveHandler.postDelayed(saveCheckRunnable, interval);
    }
}
