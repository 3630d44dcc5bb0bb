/*
 * Wraps a document path and answers DRM questions about it through native methods, each given the
 * file's absolute path and settingsPath. Only the constructors that take a Context set context and
 * call NativeUitl.installLibrary. Only the three-argument constructor sets settingsPath, from a
 * hash of the app key. sendLog reports an action by packing its fields as byte arrays into a
 * SendLogTask, which decodes them and calls DSMNetworkManager.sendLog on a background thread.
 */
package com.lantatro.DSforMobileSDK.modules;

import android.content.Context;
import android.os.AsyncTask;

import com.lantatro.DSforMobileSDK.beans.DRMDocuAuthBean;
import com.lantatro.DSforMobileSDK.utils.DRMErrorMessages;
import com.lantatro.DSforMobileSDK.utils.NativeUitl;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class DRMDocuFile extends DocuFile{
	
	/**
	 * Lets the inner SendLogTask reach the outer instance's context, which is null when a
	 * path-only constructor was used.
	 */
	static public Context getContext(DRMDocuFile d){
		return d.context;
	}
	
	// Native DRM checks
	private native boolean isDRMFileJNI(String path);
	/**
	 * Results are raw native codes: isEditable counts 0 as allowed, while isSendable counts 1.
	 */
	private native int isReadableJNI(String path, String settingsPath);
	private native int isEditableJNI(String path, String settingsPath);
	private native int isSendableJNI(String path, String settingsPath);
	private native int getOpenCountJNI(String path, String settingsPath);
	private native int getPrintCountJNI(String path, String settingsPath);
	private native int getExpiredFlagJNI(String path, String settingsPath);
	private native int decreaseOpenCountJNI(String path, String settingsPath);
	private native int decreasePrintCountJNI(String path, String settingsPath);
	

    private static final String TAG = "DRMDocuFile";
    
    public Context context=null;
    /**
     * Passed to every native check, and stays null unless the app-key constructor ran.
     */
    public String settingsPath;

	public DRMDocuFile(File file) {
		this(file.getPath());
	}

	public DRMDocuFile(String path) {
		super(path);
	}

	public DRMDocuFile(Context context, String docuPath) {
		super(docuPath);
		
		this.context = context;
		
		// Both branches only resolve the app files directory
		if(context.getPackageName().equals("com.lantatro.dsmobile"))
		{	
			context.getFilesDir().getAbsolutePath();
		}
		else
		{
			context.getFilesDir().getAbsolutePath();
		}
		
		// A failed install is only printed, so the object is still built.
		try {
			NativeUitl.installLibrary(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DRMDocuFile(Context context, String appKey, String docuPath) {
		super(docuPath);
		
		this.context = context;
		// Names the settings file in the app files directory by the SHA-256 of the app key, giving
		// <filesDir>/<hash>-DSSvrSet.dst.
		this.settingsPath = context.getFilesDir().getAbsolutePath() + "/" + Util.sha256(appKey) + "-DSSvrSet.dst";
		
        // Both branches only resolve the app files directory
		if(context.getPackageName().equals("com.lantatro.dsmobile"))
		{	
			context.getFilesDir().getAbsolutePath();
		}
		else
		{
			context.getFilesDir().getAbsolutePath();	
		}
	
		try {
			NativeUitl.installLibrary(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDRMFile(String path) {
		return isDRMFileJNI(path);
	}

	public final boolean isEditable() {
		return (isEditableJNI(getAbsolutePath(), settingsPath) == 0);
	}

	public final boolean isSendable() {
		return (isSendableJNI(getAbsolutePath(), settingsPath) == 1);
	}

	public int decreaseOpenCount() {
		int ret = decreaseOpenCountJNI(getAbsolutePath(), settingsPath);
		return ret;
	}

	public int decreasePrintCount() {
		int ret = decreasePrintCountJNI(getAbsolutePath(), settingsPath);
		return ret;
	}
	
	/**
	 * Readable carries the native code as is, while editable is already reduced to a boolean.
	 */
	public DRMDocuAuthBean getDRMDocuAuth(){
		DRMDocuAuthBean bean = new DRMDocuAuthBean();

		bean.setReadable(isReadableJNI(getAbsolutePath(), settingsPath));
		bean.setEditable(isEditable());
		
		return bean;
	}
	
	public class SendLogTask extends AsyncTask<byte[], Void, Void> {

		@Override
		public Void doInBackground(byte[]... args) {

			DSMNetworkManager dsNwManager = new DSMNetworkManager(getContext(DRMDocuFile.this));
			// Arguments are positional, and at least seven are required, in the order sendLog
			// passes them.
			byte[] logCode = args[0];
			byte[] userCode = args[1];
			byte[] deviceCode = args[2];
			byte[] docCode = args[3];
			byte[] upLoadDate = args[4];
			byte[] action = args[5];
			byte[] tranID = args[6];
			try {
				// The upload date is decoded as EUC-KR and every other field as UTF-8; encoding or
				// packet errors are only printed, and the task still finishes normally.
				dsNwManager.sendLog(new String(logCode, "UTF-8"), new String(userCode, "UTF-8"), new String(deviceCode, "UTF-8"), new String(docCode, "UTF-8"), new String(upLoadDate, "EUC_KR"), new String(action, "UTF-8"), new String(tranID, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (PacketException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Void param) {
		}

		@Override
		public void onCancelled() {
		}
	}

	/**
	 * A nonzero ret marks a failure: logCode becomes E04 and deviceCode is replaced by the error
	 * text, so ret 7 sends "문서 열람 실패 (code : 7)" in that slot.
	 */
	public void sendLog(byte[] logCode, byte[] userCode, byte[] deviceCode, byte[] docCode, byte[] upLoadDate, byte[] action,	byte[] tranID, int ret) {
		if (ret != 0) {
			logCode = "E04".getBytes();
			deviceCode = DRMErrorMessages.getErrorMassage(context, ret)	.getBytes();
		}
		// A fresh task is created per call, since an AsyncTask instance can be executed only once.
		new SendLogTask()
		.execute(logCode, userCode, deviceCode, docCode, upLoadDate, action, tranID);
	}
}
