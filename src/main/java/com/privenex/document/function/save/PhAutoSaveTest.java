/*
 * Runs a scripted save-then-close sequence. onStart marks the document as modified, and one second
 * later saveRunnable requests a save. If the document is password protected or of type 0, the save
 * is skipped instead: onFinalize stores preference 214 as 1, and finishRunnable closes the
 * activity one second after that. Each step appends a marker to a log file placed beside the
 * opened file.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.io.FileWriter;
import java.io.IOException;

public class PhAutoSaveTest
{
    public DocumentFragment 	fragment;
    public Activity 			activity;
    public PhDocViewExtInfo 	docInfo;
    
    public Handler				handler;
    
    public PhAutoSaveTest(DocumentFragment fragment)
    {
    	this.fragment = fragment;
    	this.activity = fragment.getActivity();
    	this.docInfo = (PhDocViewExtInfo)fragment.getDocInfo();
    	this.handler = new Handler();
    }
    
    public Runnable saveRunnable = new Runnable()
    {
		@Override
		public void run()
		{
			writeLog("/Open-End/Save-Start");
			
			if(getDocInfo().isPassword() || getDocInfo().getDocType() == 0)
			{
				writeLog("/Can't save document type");
				onFinalize();
			}
			else
			{
				// On this path only a marker is logged; this runnable does not call onFinalize
				// here, so the activity is not closed from this branch.
				getFragment().onFunctionEvent(PhBaseDefine.CmdFunction.DOC_SAVE);
				writeLog("/Save-Close");
			}
		}
    };
    
    public Runnable finishRunnable = new Runnable()
    {
		@Override
		public void run()
		{
			writeLog("/Save-End");
			getActivity().finish();
			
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
    
    private Activity getActivity()
    {
    	return this.activity;
    }
    
    public final void writeLog(String string)
    {
    	// The open path must contain '/'. With no slash, idx is -1 and substring(0, -1) throws.
    	// For /sdcard/a.docx, the log is written to /sdcard/AutoSaveLOG.txt.
    	int idx = docInfo.getOpenPath().lastIndexOf('/');
    	
    	String parantPath = docInfo.getOpenPath().substring(0, idx);
    	String fileName = docInfo.getOpenPath().substring(idx);
    	
		FileWriter fw = null;

		try {
			// The file is opened in append mode and no line break is added, so markers run
			// together on one line, e.g. /Open-End/Save-Start/Save-Close.
			fw = new FileWriter(parantPath + "/AutoSaveLOG.txt", true);
			fw.append(string);
		} catch (IOException e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if(fw != null)
				try {
					fw.close();
				} catch (IOException e) {
					CMLog.trace(e.getStackTrace());
				}
		}
    }
    
    public final int getDelay()
    {
    	return 1000;
    }
    
    public void onStart()
    {
		if( B2BConfig.isLibraryMode)
			return;
    	
    	// Set before the delayed save is posted, so that the engine treats the document as
    	// modified when the save runs.
    	EvInterface.getInterface().ISetForceDocumentModified(true);
    	
    	handler.postDelayed(saveRunnable, getDelay());
    }
    
    public void onFinalize()
    {
    	RuntimeConfig.getInstance().setIntPreference(activity, 214, 1);
    	
 	   	handler.postDelayed(finishRunnable, getDelay());
    }
}
