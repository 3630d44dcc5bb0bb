/*
 * Sets up commons-io monitoring of the device's public Downloads directory. doFileAlternation1
 * creates one observer for that directory and attaches a FileAlterationListenerImpl carrying the
 * given Context and Handler. It then registers the observer on a new FileAlterationMonitor and
 * starts it, keeping the monitor in a field.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.lantatro.DSforMobileSDK.utils.DSMLog;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public class FileAterationManager {

	public FileAlterationMonitor monitor;
	
	public FileAterationManager(Context context, Handler handler) {
		doFileAlternation(context, handler);
	}
	
	public void doFileAlternation1(Context context, Handler handler) {
        
		// A non-null monitor means setup already ran, so repeat calls don't create a second
		// monitor.
		if(monitor !=  null)
			return;
		
		File dirDownload = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_DOWNLOADS); 
        
        File FILE_DIR = new File(dirDownload.getAbsolutePath());

		FileAlterationObserver observer = new FileAlterationObserver(FILE_DIR);

		observer.addListener(new FileAlterationListenerImpl(context, handler));
		
		monitor = new FileAlterationMonitor();
		
		monitor.addObserver(observer);
		
		try {
			monitor.start();
		} catch (Exception e) {
			e.printStackTrace();
			DSMLog.e("FileAterationManager", e.toString());
		}
	}
	
	public void doFileAlternation(Context context, Handler handler) {
	}
}
