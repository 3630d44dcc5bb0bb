/*
 * Turns commons-io file-system events into FileAlterationInfo records and forwards them. When a
 * Handler is set, setSendMessage posts each record as a message with what code 700. When a Context
 * is set, the record goes to dispatchInfo. The first FileAlterationInfo argument is 0 for create,
 * 1 for change and 2 for delete, and the second is true for files and false for directories.
 * Directory changes are only printed. Every event is also written to standard output, and the
 * constructor used decides which of the two targets is non-null.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;

public class FileAlterationListenerImpl implements FileAlterationListener {

	@Override
	public void onStop(FileAlterationObserver observer) {
	}

	@Override
	public void onStart(FileAlterationObserver observer) {
	}

	// Context-based delivery is a no-op
	public final void dispatchInfo(FileAlterationInfo info) {
	}
	
	/**
	 * When driven by a started FileAlterationMonitor, this runs on the monitor's own thread rather
	 * than the UI thread, and the Handler message carries the record over to that Handler's
	 * looper.
	 */
	@Override
	public void onFileCreate(File file) {
		if(handler != null) {
			setSendMessage(new FileAlterationInfo(0, true, file));
		}
		if(context != null) {
			dispatchInfo(new FileAlterationInfo(0, true, file));
		}
		
		System.out.println(file.getAbsoluteFile() + " was created.");
        System.out.println("----------> length: " + file.length());
        System.out.println("----------> last modified: " + new Date(file.lastModified()));
        System.out.println("----------> readable: " + file.canRead());
        System.out.println("----------> writable: " + file.canWrite());
        System.out.println("----------> executable: " + file.canExecute());
	}

	@Override
	public void onFileChange(File file) {
		if(handler != null) {
			setSendMessage(new FileAlterationInfo(1, true, file));
		}
		if(context != null) {
			dispatchInfo(new FileAlterationInfo(1, true, file));
		}
		System.out.println(file.getAbsoluteFile() + " was modified.");
        System.out.println("----------> length: " + file.length());
        System.out.println("----------> last modified: " + new Date(file.lastModified()));
        System.out.println("----------> readable: " + file.canRead());
        System.out.println("----------> writable: " + file.canWrite());
        System.out.println("----------> executable: " + file.canExecute());
	}

	/**
	 * Only the path is printed here, since length and permission queries would describe a file
	 * that no longer exists.
	 */
	@Override
	public void onFileDelete(File file) {
		System.out.println(file.getAbsoluteFile() + " was deleted.");
		if(handler != null) {
			setSendMessage(new FileAlterationInfo(2, true, file));
		}
		if(context != null) {
			dispatchInfo(new FileAlterationInfo(2, true, file));
		}
	}

	/**
	 * No record is sent, so directory modifications reach neither the Handler nor the Context.
	 */
	@Override
	public void onDirectoryChange(File file) {
		System.out.println(file.getAbsolutePath() + " was modified");
	}

	@Override
	public void onDirectoryCreate(File file) {
		System.out.println(file.getAbsolutePath() + " was created.");
		
		if(handler != null) {
			setSendMessage(new FileAlterationInfo(0, false, file));
		}

		if(context != null) {
			dispatchInfo(new FileAlterationInfo(0, false, file));
		}
	}

	@Override
	public void onDirectoryDelete(File file) {
		System.out.println(file.getAbsolutePath() + " was deleted.");
		if(handler != null) {
			setSendMessage(new FileAlterationInfo(2, false, file));
		}
		
		if(context != null) {
			dispatchInfo(new FileAlterationInfo(2, false, file));
		}
	}

	public Context context = null;
	public Handler	handler = null;
	
	public FileAlterationListenerImpl(Handler handler) {
		this.handler = handler;
	}
	
	public FileAlterationListenerImpl(Context context) {
		this.context = context;
	}

	public FileAlterationListenerImpl(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Requires a non-null handler, and every caller checks this first. obtainMessage takes a
	 * Message from the shared pool, and the record travels as msg.obj for the receiver to cast
	 * back.
	 */
	public void setSendMessage(FileAlterationInfo info) {
		Message msg = handler.obtainMessage();
		msg.what = 700;
		msg.obj = info;
		handler.sendMessage(msg);
	}
}
