/*
 * Offers to recover auto-saved office documents left in the recovery folder, through one dialog
 * shown over a placeholder layout. onCreate collects the visible regular files there. For each one
 * it reads the original save path, stored as a string preference keyed by the recovery file's
 * absolute path. Exactly one known path gives a Delete/Open/Save dialog; any other count gives
 * Delete all/Save all. Saving copies each recovery file beside its original under a name made
 * unique by uniqueRecoveryPath. Every choice except Open then clears the preferences and, when
 * configured, the recovery folder; only Open sets RESULT_OK.
 */
package com.privenex.filemanager.recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.web.WebFileManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OfficeRecoveryActivity extends PLActivity
{
	public RuntimeConfig config = RuntimeConfig.getInstance();
	public AlertDialog dialog = null;
	/**
	 * Absolute paths of the recovery files. They double as preference keys, and clearRecoveryState
	 * clears the value under each one.
	 */
	public ArrayList<String> recoveryFiles = null;
	/**
	 * Original save paths found for recoveryFiles, in the same order but skipping files that have
	 * no preference, so indexes need not match.
	 */
	public ArrayList<String> savedPaths = null;
	public int localeType = 0;
	public String recoveryDir = null;
	/**
	 * Name shown in the single-file message, kept so onConfigurationChanged can rebuild the text.
	 */
	public String fileName = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
		
		localeType = Utils.getCurrentLocaleType(getResources());
		
		PLFile plRecoveryDir = new PLFile(CMDefine.OfficeDefaultPath.getRecoveryPath());
		recoveryDir = plRecoveryDir.getAbsolutePath();
		// listFiles gives null when the folder is missing or unreadable; the activity then closes
		// without showing anything.
		PLFile[] files = plRecoveryDir.listFiles();
		if(files == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		recoveryFiles = new ArrayList<String>();
		for(File file : files) {
			if(!file.isDirectory() && !file.isHidden())
				recoveryFiles.add(file.getAbsolutePath());
		}
		
		if(recoveryFiles == null || recoveryFiles.size() == 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		savedPaths = new ArrayList<String>();
		for(int i = 0; i < recoveryFiles.size(); i++) {
		 	String path = config.getStringPreference(this, recoveryFiles.get(i), null);
		 	if(path != null) {
		 		savedPaths.add(path);
		 	}
		}

		// Zero saved paths also fall through to the else branch and show the multiple-file dialog.
		if(savedPaths.size() == 1) {
			String path = savedPaths.get(0);
			if(path == null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		 	// Example: "/sdcard/Docs/Report.docx" gives directory "/sdcard/Docs", name "Report"
		 	// and ext ".docx". A root path "/Report.docx" gives directory "", which
		 	// uniqueRecoveryPath turns into "/". The file name must contain a dot, or substring
		 	// throws.
		 	int pos = path.lastIndexOf("/");
		 	String directory = (pos < 0)? "/": path.substring(0, pos);
		 	String recoveredName = path.substring(path.lastIndexOf("/") + 1);
		 	
		 	String name = recoveredName.substring(0, recoveredName.lastIndexOf("."));
		 	String ext = recoveredName.substring(recoveredName.lastIndexOf("."));
		 	
		 	// The recovery copy is expected in the recovery folder under the original's file name.
		 	final String recoveryFullPath = recoveryDir  + "/" + recoveredName;
		 	final String copiedPath = uniqueRecoveryPath(directory, name, ext, true);
		 	
		 	final PLFile recoveryFile = new PLFile(recoveryFullPath);
		 	final PLFile dest = new PLFile(copiedPath);
		 	// A stored path whose file is no longer in the folder discards all recovery state
		 	// instead of showing the dialog.
		 	if(!recoveryFile.exists()) {
		 		cleanUp(this);
	 			setResult(RESULT_CANCELED);
				finish();
		 		return;
		 	}

		 	fileName = recoveryFile.getName();
		 	String strMsg = String.format(getString(R.string.cm_msg_auto_recovery), recoveryFile.getName());
			AlertDialog.Builder alert = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
			alert.setIcon(R.drawable.ico_share);
			alert.setTitle(R.string.cm_setting_auto_recovery);
			alert.setMessage(strMsg);
	        alert.setCancelable(false);
			alert.setNegativeButton(R.string.cm_btn_delete, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	cleanUp(OfficeRecoveryActivity.this);
	            	setResult(RESULT_CANCELED);
	            	finish();
	            }
	        });
			alert.setNeutralButton(R.string.cm_btn_open, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	setResult(RESULT_OK);
		            finish();
		        }
		    });
			alert.setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	// On failure copyFile has already called abortRecovery, which clears state and
			    	// finishes, so the listener just returns.
			    	if(!copyRecoveredFile(OfficeRecoveryActivity.this, recoveryFile, dest)) {
			    		return;
			    	}
			    	cleanUp(OfficeRecoveryActivity.this);
			    	// Saving reports RESULT_CANCELED, the same as Delete; only Open returns
			    	// RESULT_OK.
			    	setResult(RESULT_CANCELED);
                    ToastManager.INSTANCE.onMessage(OfficeRecoveryActivity.this, String.format(getString(R.string.cm_msg_auto_recover_files_are_saved), dest));
			    	finish();
			    }
			});
			dialog = alert.show();
			dialog.setCanceledOnTouchOutside(false);
		} else {
			String strMsg = getString(R.string.cm_msg_auto_recovery_multiple);
			AlertDialog.Builder alert = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
			alert.setIcon(R.drawable.ico_share);
			alert.setTitle(R.string.cm_setting_auto_recovery);
			alert.setMessage(strMsg);
			alert.setCancelable(false);
			alert.setNegativeButton(R.string.cm_btn_delete_all, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cleanUp(OfficeRecoveryActivity.this);
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			alert.setPositiveButton(R.string.cm_btn_save_all, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Copies are made before cleanUp, which may delete the recovery folder that
					// holds the sources.
					saveAllRecoveredFiles(OfficeRecoveryActivity.this);
					cleanUp(OfficeRecoveryActivity.this);
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			dialog = alert.show();
			dialog.setCanceledOnTouchOutside(false);
		}
		setContentView(R.layout.cm_dummy_view);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
	    // Relabelling runs only when the locale type changes. The shown dialog is updated in place
	    // with strings for the new locale, using the same size test as onCreate.
	    int currentType = Utils.getLocaleType(config.locale);
	    if(localeType != currentType) {
	    	localeType = currentType;
	    	if(dialog != null && dialog.isShowing()) {
	    		if(savedPaths.size() == 1) {
	    			String strMsg = String.format(getString(R.string.cm_msg_auto_recovery), fileName);
	    			dialog.setTitle((R.string.cm_setting_auto_recovery));
	    			dialog.setMessage(strMsg);
	    			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.dm_save);
	    			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.cm_btn_open);
	    			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_delete);
	    		} else {
	    			String strMsg = getString(R.string.cm_msg_auto_recovery_multiple);
	    			dialog.setTitle((R.string.cm_setting_auto_recovery));
	    			dialog.setMessage(strMsg);
	    			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_save_all);
	    			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_delete_all);
	    		}
	    	}
	    }
		super.onConfigurationChanged(config);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	
	/**
	 * Static wrappers that the dialog listeners call with the owning activity.
	 */
	public static boolean copyRecoveredFile(OfficeRecoveryActivity activity, PLFile source, PLFile dest) {
		return activity.copyFile(source, dest);
	}
	
	public static void cleanUp(OfficeRecoveryActivity activity) {
		activity.clearRecoveryState();
	}
	
	public static void saveAllRecoveredFiles(OfficeRecoveryActivity activity) {
		activity.saveAllFiles();
	}
	
	private boolean copyFile(final PLFile recoveryFile, final PLFile dest)
	{
		boolean isSuccess = false;
		PLFileInputStream is = null;
		PLFileOutputStream os = null;
		try {
			final StatFs stat = new PLStatFs(dest.getParent());
			final long availableBlocks = stat.getAvailableBlocksLong();
			final long blockSize = stat.getBlockSizeLong();
			long fileSize = recoveryFile.length();
			is = new PLFileInputStream(recoveryFile);
			os = new PLFileOutputStream(dest);
			// keep half the file size free in addition, at most 2.5 MB
			long reserveSize = (fileSize > 5242880)? 2621440 : fileSize / 2;
			if (availableBlocks < ((fileSize + reserveSize) / blockSize)) {
				// Both streams are already open here; the finally block still closes them after
				// this return.
				abortRecovery();
				return false;
			}
			long	pos = 0;
			int	step = 65536;
			// transferTo's return value advances pos, moving at most 65536 bytes per call, until
			// the length read before copying has been reached.
			while(pos < fileSize) {
				pos += is.transferTo(pos, step, os);
			}
			isSuccess = true;
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			abortRecovery();
		} finally {
			try {
				if(is != null) is.close();
				if(os != null) os.close();
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());
				// A failed close also marks the copy as failed, so no media scan is sent.
				isSuccess = false;
				abortRecovery();
			}
		}
		if(isSuccess) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + dest.toString()));
            sendBroadcast(mediaScanIntent);
		}
		return isSuccess;
	}
	
	
	/**
	 * Writes null under each recovery file's key to drop its stored path. It then deletes the
	 * recovery folder only when B2BConfig.Delete_TempFolder() returns true.
	 */
	public final void clearRecoveryState()
	{	
		for(int i = 0 ; i < recoveryFiles.size() ; i++) {
			String path = recoveryFiles.get(i);
			config.setStringPreference(this, path, null);
		}
	 	if(B2BConfig.Delete_TempFolder()) 
	 		FileUtils.deleteDirectory(recoveryDir, false);
	}
	
	/**
	 * Runs on any copy failure: it drops recovery state and ends the activity with
	 * RESULT_CANCELED.
	 */
	public final void abortRecovery()
	{
		clearRecoveryState();
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Example: path "/sdcard/Docs", name "Report", ext ".docx" and label L give
	 * "/sdcard/Docs/Report[L].docx". If that is taken, it tries "Report[L(1)].docx", then "(2)",
	 * "(3)" and so on until a free name is found. L is the localized default recovery name string.
	 */
	public final String uniqueRecoveryPath(String path, String name, String extension, boolean isLocal)
	{
		final String newrecoveryName = getString(R.string.cm_default_auto_recovery_name);
 		String recoveryPath = "";
 		if (!path.equals("/")) {
 			path = path + "/";
 		}
		recoveryPath = path + name + "[" + newrecoveryName + "]" + extension;
		// Check Duplicate name
		if(isExist(recoveryPath, isLocal, this, -1, "")) {
			recoveryPath = path + name + "[" + newrecoveryName + "(1)]" + extension;
			int i = 2;
			while(isExist(recoveryPath, isLocal, this, -1, "")) {
				recoveryPath = path + name + "[" + newrecoveryName + "("+i+")]" + extension;
				i++;
			}
		}
		return recoveryPath;
	}
	
	public final void saveAllFiles()
	{
		// Entries are handled one at a time in savedPaths order. A missing recovery file clears
		// state, finishes and returns, so later entries are not copied.
		for(int i = 0; i < savedPaths.size(); i++)
		{

			String path = savedPaths.get(i);
			if(path == null)
				continue;
		 	int pos = path.lastIndexOf("/");
		 	// Here a root path (pos 0) becomes "/" directly, while a path with no slash makes
		 	// substring throw.
		 	String directory = (pos == 0)? "/": path.substring(0, pos);
		 	String fileName = path.substring(path.lastIndexOf("/") + 1);
		 	
		 	String name = fileName.substring(0, fileName.lastIndexOf("."));
		 	String ext = fileName.substring(fileName.lastIndexOf("."));
		 	
		 	final String recoveryFullPath = recoveryDir  + "/" + fileName;
		 	final String copiedPath = uniqueRecoveryPath(directory, name, ext, true);
		 	
		 	final PLFile recoveryFile = new PLFile(recoveryFullPath);
		 	final PLFile dest = new PLFile(copiedPath);
		 	if(!recoveryFile.exists()) {
		 		clearRecoveryState();
	 			setResult(RESULT_CANCELED);
				finish();
		 		return;
		 	}
		 	copyFile(recoveryFile, dest);
		}
	}
	
	public boolean isExist(String filePath) {
		PLFile file = new PLFile(filePath);
		return file.exists();
	}
	
	/**
	 * Local paths are checked on the device file system; otherwise the web file store is asked,
	 * using serverType and accountName. Every call in this class passes true.
	 */
	public boolean isExist(String filePath, boolean isLocal, Context context, int serverType, String accountName) {
		if(isLocal) {
			return isExist(filePath);
		} else {
			return WebFileManager.getInstance(context).isExistWebFile(serverType, accountName, filePath);
		}
	}
}
