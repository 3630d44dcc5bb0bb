/*
 * Bridges the editor to a DoorayAgent class that is looked up by name and called only through
 * reflection, so no compile-time reference to it exists. A process-wide singleton keeps the last
 * Context given to getInstance, and every reflective call fetches the agent with that Context.
 * cryptoDocument re-saves an open document encrypted with the agent's key and moves the result
 * onto the original path. uploadToDooray shows a progress dialog, gives the agent dynamic proxies
 * for its result and progress listener interfaces, and forwards the final result to the caller's
 * listener.
 */
package com.privenex.common.dooray;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.PLFile;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressWarnings("unused")
public class DoorayHelper {
	/**
	 * Static and shared by all callers; it is overwritten on every getInstance call, so reflective
	 * calls use whichever Context was passed most recently.
	 */
	public static Context appContext = null;
	public static volatile DoorayHelper instance = null;
	public DoorayHelperUploadResultListener uploadListener = null;
	
	
	/**
	 * Double-checked locking on the volatile field builds at most one instance, but appContext is
	 * reassigned outside the lock on every call, even when the instance already exists.
	 */
	public static DoorayHelper getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized(DoorayHelper.class)
			{
				if (instance == null)
				{
					instance = new DoorayHelper();
				}
			}
		}
		appContext = context;
		
		return instance;
	}

	public DoorayHelper()
	{
	}
	
	public interface DoorayHelperUploadResultListener 
	{
		public void OnUploadResult(boolean isSuccess, String url);
	}
	
	/**
	 * Needs getInstance to have set appContext first. On success the file at openFilePath is
	 * replaced by its encrypted form and the same key is set as the zip password; a result of -5
	 * leaves the file untouched.
	 */
	public void cryptoDocument(String openFilePath) throws Exception
	{
        CMLog.d("Dooray", "cryptoDocument() openFilePath="+openFilePath);
        
		int eResult=0;
		String strPassword;
		// For example, "/sdcard/a.docx" is saved encrypted as "/sdcard/a.docx.enc" before being
		// moved back.
		String outfileName = openFilePath + ".enc";

		// Reflection errors such as a missing class or method propagate to the caller as
		// exceptions, before any file is touched.
		Class<?> clsDoorayAgent = Class.forName("com.privenex.dooray.DoorayAgent");
		Method mtd = clsDoorayAgent.getDeclaredMethod("getInstance", new Class[]{Context.class});
		Object objDoorayAgent = mtd.invoke(null, appContext);
		Method getCryptKey = clsDoorayAgent.getMethod("getCryptKey");
		String cryptKey = (String)getCryptKey.invoke(objDoorayAgent);
		strPassword = cryptKey;
		
		// The agent's key is passed as both password arguments.
		eResult = EvInterface.getInterface().ICryptoSaveAs(openFilePath, outfileName, strPassword, strPassword);
		if(eResult == -5)
		{
			CMLog.d("Dooray", "password doc error");
			return;
		}
		else if(eResult != 1)
		{
			// Any result other than -5 or 1 closes every activity that ActFragManager tracks, and
			// the original file stays in place.
			ActFragManager.getInstance().finishAllActivity();
			return;
		}
		else
		{
	        // 1. Delete File
	        PLFile file = new PLFile(openFilePath);
	        // The original is deleted first so that the encrypted copy can take over its path.
	        if(file.exists())
	        {
	        	CMLog.d("Dooray", "deleteFile="+openFilePath);
	        	file.delete();
	        }
		    
	        // 2. Rename to file
	        PLFile outFile = new PLFile(outfileName);
	        CMLog.d("Dooray", "rename");
	        // file still holds the original path, so this moves "x.enc" back to "x".
	        outFile.renameTo(file);
	        
			// Runs after the swap so later saves use the same key.
			EvInterface.getInterface().ISetZipPassword(strPassword, strPassword);
		}
	}
	
	/**
	 * Same reflective lookup as in cryptoDocument; returns whatever string the agent's getCryptKey
	 * gives.
	 */
	public String getCryptKey() throws Exception
	{
		Class<?> clsDoorayAgent = Class.forName("com.privenex.dooray.DoorayAgent");
		Method mtd = clsDoorayAgent.getDeclaredMethod("getInstance", new Class[]{Context.class});
		Object objDoorayAgent = mtd.invoke(null, appContext);
		Method getCryptKey = clsDoorayAgent.getMethod("getCryptKey");
		String cryptKey = (String)getCryptKey.invoke(objDoorayAgent);
		return cryptKey;
	}
	
	/**
	 * Must be called with an Activity-capable Context in appContext, because a ProgressDialog is
	 * built and shown on it. The dialog can be closed only through the result callback, since it
	 * is not cancelable.
	 */
	public void uploadToDooray(DoorayHelperUploadResultListener listener) throws Exception
	{
		CMLog.d("Dooray", "uploadToDooray()");
		
		// Stored in a field rather than captured, so the result handler reads whatever listener is
		// current when the upload finishes.
		uploadListener = listener;

		final ProgressDialog progressDialog = new ProgressDialog(appContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(appContext.getResources().getString(R.string.IDS_RBN_STATUSBAR_SAVE_PROGRESS_DOORAY));
		progressDialog.setCancelable(false);
		// The positive button is labelled Cancel and asks the agent to cancel the upload. Any
		// reflection failure there is caught and discarded.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, appContext.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					Class<?> clsDoorayAgent = Class.forName("com.privenex.dooray.DoorayAgent");
					Method mtd = clsDoorayAgent.getDeclaredMethod("getInstance", new Class[]{Context.class});
					Object objDoorayAgent = mtd.invoke(null, getAppContext());
					Method uploadCancel = clsDoorayAgent.getMethod("uploadCancel");
					uploadCancel.invoke(objDoorayAgent);
				}
				catch (Exception e)
				{
				}
			}
		});
		progressDialog.show();

		
	    Class<?> clsDoorayAgent = Class.forName("com.privenex.dooray.DoorayAgent");
	    // The '$' names nested interfaces inside DoorayAgent, which the proxies below implement.
	    Class<?> clsDoorayAgentUploadResultListener = Class.forName("com.privenex.dooray.DoorayAgent$DoorayAgentUploadResultListener");
	    Class<?> clsDoorayAgentUploadProgressListener = Class.forName("com.privenex.dooray.DoorayAgent$DoorayAgentUploadProgressListener");


	    InvocationHandler resultHandler = new InvocationHandler() 
	    {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable 
			{
				// Calls to any other method through the proxy, including those inherited from
				// Object, return null without doing anything.
				if (method.getName().equals("OnUploadResult")) // Callback
				{
			    	progressDialog.dismiss();
			    
			    	// args[0] and args[1] are unboxed as the success flag and the URL string,
			    	// matching DoorayHelperUploadResultListener.
			    	if (getUploadListener(DoorayHelper.this) != null)
			    	{
			    		getUploadListener(DoorayHelper.this).OnUploadResult((Boolean)args[0], (String)args[1]);
			    	}
				}
				
				return null;
			}
	    };

	    InvocationHandler progressHandler = new InvocationHandler() 
	    {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable 
			{
				if (method.getName().equals("OnUploadProgress")) // Callback
				{
					// args are bytes done and total as Long, divided as floats: 512 of 2048 gives
					// 0.25 * 100 = 25. A total of 0 makes the float quotient infinite or NaN,
					// which the int cast turns into Integer.MAX_VALUE or 0.
					int progress = (int)(((Long)args[0]).floatValue()/((Long)args[1]).floatValue() * 100);
					// Skips setProgress when the integer percentage has not changed.
					if (progressDialog.getProgress() != progress)
					{
						progressDialog.setProgress(progress);
					}
				}
				
				return null;
			}
	    };

		
		Method mtd = clsDoorayAgent.getDeclaredMethod("getInstance", new Class[]{Context.class});
		Object objDoorayAgent = mtd.invoke(null, appContext);
		// Proxies are made with the agent's class loader so they implement exactly the interface
		// classes the agent's upload method expects.
		Object resultListener = Proxy.newProxyInstance(clsDoorayAgent.getClassLoader(), new Class[]{clsDoorayAgentUploadResultListener}, resultHandler);
		Object progressListener = Proxy.newProxyInstance(clsDoorayAgent.getClassLoader(), new Class[]{clsDoorayAgentUploadProgressListener}, progressHandler);
		// upload is resolved by its two listener parameter types, and the upload starts only after
		// the dialog is showing.
		Method upload = clsDoorayAgent.getMethod("upload", new Class[]{clsDoorayAgentUploadResultListener, clsDoorayAgentUploadProgressListener});		
		upload.invoke(objDoorayAgent, resultListener, progressListener);
	}
	

	public static Context getAppContext() 
	{
		return appContext;
	}

	/**
	 * Static accessor used by the anonymous handler to read the instance field.
	 */
	public static DoorayHelperUploadResultListener getUploadListener(DoorayHelper doorayHelper)
	{
		return doorayHelper.uploadListener;
	}
}
