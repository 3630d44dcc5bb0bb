/*
 * Wraps a native DRM library to decrypt a protected document into a private temp file, re-encrypt
 * edited content, clear temp files and send log records to a management server. Decrypting and
 * saving start with a user-authority check through DsSDKUtil, then build a settings path from a
 * SHA-256 of an id and pass file paths to native methods. openDocument stores docPath, tempPath
 * and the decrypted flag on the instance, and the temp-file getters read them later, so these
 * fields describe only the latest document. Failures come back as int codes, not exceptions.
 */
package com.lantatro.DSforMobileSDK;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lantatro.DSforMobileSDK.modules.DRMDocuFile;
import com.lantatro.DSforMobileSDK.modules.DSMFileManager;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DRMErrorMessages;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.DSforMobileSDK.utils.NativeUitl;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

 public class DSMSecurityManager  {
	private static final String TAG = "DSMSecurityManager";
	public Context context;
	public String docId = null;
	public String docPath = null;
	public String tempPath = null;
	/**
	 * Set true only after both native steps in openDocument succeed; nothing here sets it back to
	 * false.
	 */
	public boolean decrypted = false;
	public String serverSettingPath = null;
	/**
	 * Written by the worker thread in openDocumentAsync and read after join, which makes the write
	 * visible to the caller.
	 */
	public int resultCode;
	public SharedPreferences preferences;
	public ProgressDialog progressDialog;

	private native boolean applyDRMFileJNI(String docPath, String tempPath, String dscPath, String serversettingpath,int flag);
	private native boolean setRUIDRMFileJNI(String targetPath, String docPath, String serversettingpath);
	private native boolean checkServerIdJNI(String serverId, String licensePath);
	private native boolean setLogEnabledJNI(boolean enabled);

	private native int decryptToJNI(String docPath,String tempPath,String serversettingpath);

	
	/**
	 * The settings file is keyed by the SHA-256 of userId, not serverId: a files dir of
	 * /data/files gives /data/files/<hash>-DSSvrSet.dst, which the native check receives together
	 * with serverId.
	 */
	public boolean checkserverID(String serverId, String userId){
		String serverPath =  null;
		serverPath = context.getFilesDir().getAbsolutePath()+"/"+ Util.sha256(userId)+"-DSSvrSet.dst";
		return checkServerIdJNI(serverId, serverPath);
	}
	
	/**
	 * Returns 20 when authority fails and 1000 when docPath is missing or is a directory;
	 * otherwise returns openDocument's code, with a temp path built under the files dir.
	 */
	public int decryptDocuFile(Context context, String docId, String docPath){
		if(!DsSDKUtil.checkUserAuth(context, docId)){
			return 20;
		}
		File file = new File(docPath);
		if(!file.exists() || !file.isFile()){
			return 1000;
		}
		return openDocument(context,docId , docPath, null);
	}

	public int dsCleanAllTempfiles(Context context, String docId){
		// cleanTemp returns true on every path, and a null path selects
		// DSMFileManager.cleanTempFiles, so this returns 0 and docId is not read.
		return cleanTemp(context, docId, null).booleanValue() ? 0 : 10;
	}

	public int dsCleanTempfile(Context context, String docId){
		// Makes the same call as dsCleanAllTempfiles, so it clears every temp file rather than
		// one.
		return cleanTemp(context, docId, null).booleanValue() ? 0 : 10;
	}
	
	public DSMSecurityManager(Context context) {
	    this.context = context;
	    // JNICallManager gets the context before the library is installed; sopath is only logged.
	    JNICallManager.setContext(context);
	    String sopath;
	    if (context.getPackageName().equals("com.lantatro.dsmobile")) {
	      sopath = context.getFilesDir().getAbsolutePath() + "/" + "dsformobilesdk64.so";
	    }
	    else {
	      sopath = context.getFilesDir().getAbsolutePath() + "/" + "dsformobilesdk1111264.so";
	    }
	    DSMLog.i(TAG, "DSMSecurityManager() so path : " + sopath);
	    try {
	      NativeUitl.installLibrary(context);
	    } catch (Exception e) {
	      // An install failure is printed and swallowed, so the object is still constructed.
	      e.printStackTrace();
	    }

	  }

	public final int openDocument(Context setContext , String setDocId , String setDocPath , String setTempPath)
	{
		if(! DsSDKUtil.checkUserAuth(setContext, setDocId)){
			return 20;
		}
		/* 암호화파일 경로 저장 */
		this.docPath = setDocPath;
		File file = new DRMDocuFile(setContext, setDocId, setDocPath);
		preferences = PreferenceManager.getDefaultSharedPreferences(setContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_selected_file", setDocPath);
		editor.commit();	// Note : commit()를 잊지맙시다.		
		/* 1. temp 폴더생성 */
		if (setTempPath == null) {
			File tempDir = setContext.getFilesDir();
			// hashCode gives each manager its own folder: a hash of 12345 and a file named a.docx
			// give <files>/tmp12345/a.docx; the mkdir result is ignored, so an existing folder is
			// reused.
			File tempDecDir = new File(tempDir.getPath() + File.separator + "tmp" + this.hashCode());
			tempDecDir.mkdir();
			/* 2. 임시파일 저장디렉토리 설정, 파일명 설정 */
			File newFile = new File(tempDecDir.getPath() + File.separator + file.getName());
			this.tempPath = newFile.getPath();
		} else {
			this.tempPath = setTempPath;
		}
		File tempfile = new File(this.tempPath);
		
		/* 3. 암복호화 및 임시파일에 저장 */
		serverSettingPath = this.context.getFilesDir().getAbsolutePath()+"/"+
							Util.sha256(setDocId)+"-DSSvrSet.dst";

		
		int result = decryptToJNI(file.getPath(), tempfile.getPath(), serverSettingPath);

		
		/* 4. 복호화처리 성공유무실패처리 */
		if (result != 0) {
			
			// The own package gets raw native codes; other apps get mapped ones: 1 becomes 3000,
			// 3004 passes through, and any other nonzero code becomes 10.
			if(setContext.getPackageName().equals("com.lantatro.dsmobile")){
				return result;
			} else {
				//라이브러리 내부에서 오류처리과정을 거쳐 app에서 설정한 예외리턴코드로 리턴
				if(result == 1){
					return 3000;
				} else if(result == 3004){
					return result;
				} else{
					return 10;
				}
			}
			
			
		} else {
			// A second native call over the temp, source and settings paths must succeed before
			// decrypted is set; if it fails the method returns 3001, with the decrypted temp file
			// already written.
			if (setRUIDRMFileJNI(tempfile.getPath(), file.getPath(), serverSettingPath) == true) {
				decrypted = true;
				return 0;
			} else {
				return 3001;
			}
		}

	}

	public final int openDocumentAsync(Context setContext , String setDocId , String setDocPath)
	{
		if(! DsSDKUtil.checkUserAuth(setContext, setDocId)){
			return 20;
		}

		// Stored in fields because the worker thread reads docId and docPath from the instance.
		this.docId  = setDocId;
		this.docPath = setDocPath;
		
		// Auth failure returns 20 before this point, so no dialog is shown in that case.
		this.progressDialog = ProgressDialog.show(setContext, "암호해제", "암호문서 로딩중..");
    	
    	 Thread t = new Thread() { 
    		 public void run() {
    			 super.run();  
    			 try {
    				 DSMSecurityManager.this.resultCode = openDocument(context, docId, docPath, null);
	    			 	
	    			 // Keeps the dialog up for one second after decrypting, and the caller waits
	    			 // through this too.
	    			 sleep(1000);
    			 }catch(Exception e) {    
    				 progressDialog.dismiss();;
    			 }	 
    			 progressDialog.dismiss();;
    		 }    
    	 };    
    	 t.start(); // 스레드 시작   
    	 // The result is the thread's decrypt result, so wait for it before returning it.
    	 try {
    		 t.join();
    	 } catch (InterruptedException e) {
    		 Thread.currentThread().interrupt();
    	 }
		return resultCode;
	}

	/**
	 * setDocId is not read; a null path clears all temp files, otherwise only the given one, and
	 * the result is true on every path.
	 */
	public final Boolean cleanTemp(Context setContext , String setDocId ,String setTempPath)
	{
		if(setTempPath == null) {
			DSMFileManager.cleanTempFiles(setContext);
		} else {
			DSMFileManager.cleanTempFile(setContext, setTempPath);
		}
		return true;
	}

	/**
	 * managerId is not read; the value is whatever openDocument or openDocumentAsync stored last.
	 */
	public final String getDocPathOf(String managerId) {
		return docPath;
	}

	public final String getTempPathOf(String managerId) {
		return tempPath;
	}

	public void sendLog(byte[] manageServer, byte[] bsProductCode, byte[] bsAppName, byte[] bsClientUID,
			byte[] bsDocTitle, byte[] bsMessageContent, byte[] bsCreatorUID, int errorCode ) {
		// A nonzero errorCode replaces the product code with E04 and the app name with that code's
		// error message text.
		if(errorCode != 0 ){
			bsProductCode="E04".getBytes();
			bsAppName = DRMErrorMessages.getErrorMassage(context, errorCode).getBytes();
		}
		// doInBackground reads this array by index 0 to 6, so the order here must match it.
		new SendLogTask().execute(new byte[][]{manageServer, bsProductCode, bsAppName, bsClientUID, bsDocTitle, bsMessageContent, bsCreatorUID});
	}

	public void setLibLogEnable(){
		setLogEnabledJNI(true);
	}

	public int encryptDocuFileSave(String DocId, String DocPath, String TempPath, String saveAsPath)
	{
		// Local variable; the resultCode field is not touched.
		int resultCode = 0;
		if(! DsSDKUtil.checkUserAuth(context, DocId)){
			return 20;
		}

		// applyDRMFile proceeds only when this.tempPath is the same String object as its docPath,
		// which this assignment guarantees.
		this.tempPath = DocPath;
		
		int flag = 0;	//save
		
		boolean result = applyDRMFile(DocId, DocPath, TempPath, flag);
		
		if(result != true)
		{
			resultCode = 3000;
		}else	{
			
				try {
					// The native step writes to DocPath plus "temp", so /x/a.docx produces
					// /x/a.docxtemp, which is copied to saveAsPath; an IOException yields 2100, a
					// native failure 3000.
					DSMFileManager.copyfile(DocPath + "temp", saveAsPath);					
				} catch (IOException e) {
					resultCode = 2100;
					e.printStackTrace();
				}
			}
		
		return resultCode;

	}
	
	/**
	 * Same flow as encryptDocuFileSave, but passes flag 1 to the native step.
	 */
	public int encryptDocuFileSaveAs(String DocId, String DocPath, String TempPath, String saveAsPath)
	{
		int resultCode = 0;
		if(! DsSDKUtil.checkUserAuth(context, DocId)){
			return 20;
		}

		this.tempPath = DocPath;

		int flag = 1;	//save as
		boolean result = applyDRMFile(DocId, DocPath, TempPath, flag);
		
		if(result != true)
		{
			resultCode = 3000;
		}else	{
			
				try {
					DSMFileManager.copyfile(DocPath + "temp", saveAsPath);					
				} catch (IOException e) {
					resultCode = 2100;
					e.printStackTrace();
				}
			}
		
		return resultCode;

	}
	
	public final boolean applyDRMFile(String DocId, String docPath, String tempPath, int saveFlag)
	{
		boolean result = false;
		
		// == compares references; when they differ, no native call is made and false is returned.
		if(this.tempPath == docPath)
		{
			serverSettingPath = this.context.getFilesDir().getAbsolutePath()+"/"+ 
					Util.sha256(DocId) +"-DSSvrSet.dst";
			// The third argument is the output path that the save methods later copy from.
			result = applyDRMFileJNI(docPath, tempPath, docPath+"temp", serverSettingPath, saveFlag);
		}
		
		return result;
	}
	

	/**
	 * Returns null until openDocument fully succeeds; docId and targetPath are not read, and after
	 * a save call tempPath holds the document path.
	 */
	public File getDecTempfile(String docId, String targetPath){

		//when not decrypted 
		if(!this.decrypted || tempPath == null){
			return null;
		} else {
			return new File(tempPath);
		}
	}
	
	public String getDecTempfilePath(String docId, String targetPath ){
		if(!this.decrypted || tempPath == null){
			return null;
		} else {
			return new File(tempPath).getAbsolutePath();
		}
		
	}
	
	/**
	 * Sends one log record off the calling thread; each failure is printed and the task ends
	 * without a result.
	 */
	public class SendLogTask extends AsyncTask<byte[], Void, Void>  {

		@Override
		public Void doInBackground(byte[]... params) {

			DSMNetworkManager networkManager = new DSMNetworkManager(context);

			byte[] manageServer = params[0];
			byte[] bsProductCode = params[1];
			byte[] bsAppName = params[2];
			byte[] bsClientUID = params[3];
			byte[] bsDocTitle = params[4];
			byte[] bsMessageContent = params[5];
			byte[] bsCreatorUID = params[6];
			
			try {
				networkManager.sendLog(new String(manageServer, "UTF-8"), new String(bsProductCode, "UTF-8"), new String(bsAppName, "UTF-8"), new String(bsClientUID, "UTF-8"),
						new String(bsDocTitle, "EUC_KR"), new String(bsMessageContent, "UTF-8"), new String(bsCreatorUID, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (PacketException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			//Do nothing
		}

		@Override
		public void onCancelled() {
			//Do nothing
		}
	}
}
