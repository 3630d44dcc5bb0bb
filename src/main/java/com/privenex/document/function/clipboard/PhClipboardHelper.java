/*
 * Connects the document engine's copy, cut and paste events to a clipboard store on disk and to
 * the Android clipboard, which is wrapped by PhClipboardManager. onEditCopyCut writes text, html
 * or image-path entries through BrClipboardManager and puts the plain text on the system clip.
 * onPaste reads those entries back, compares the stored text with the current system text and
 * picks an EditAPI paste call. A primary-clip listener keeps lastCopied, copied and lastClipText
 * up to date. The constructor must run before anything else, because it resolves the path, creates
 * the folder and registers that listener.
 */
package com.privenex.document.function.clipboard;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;

public class PhClipboardHelper {
	
	public String logTag		= "PhClipboardHelper";
	
	/**
	 * Set by every copy or cut and cleared by the listener when the clip changes with no copy
	 * pending; onPaste needs it true to let the engine paste its own data.
	 */
	public boolean lastCopied;
	/**
	 * Text of the last clip the listener saw; a change event carrying the same text is ignored.
	 */
	public String lastClipText;
	/**
	 * One-shot flag from a non-empty copy, so the change event caused by that copy does not clear
	 * lastCopied.
	 */
	public boolean copied;
	public PhClipboardManager clipboardManager;															
	public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

	/**
	 * Static, so every helper shares the path set by the most recent constructor.
	 */
	static protected String		mStrClipboardPath;
	protected Activity mActivity = null;
	protected PhDocViewInfo mDocInfo = null;
	
	/**
	 * Filled only when USE_ClipboardCallBack is on; setText uses both fields to swap the data
	 * string back to its text.
	 */
	public String copiedText;
	public String copiedData;
	public String data = null;
	
	/**
	 * Set by onPaste(int, int) when stored data holds an image path, and read by the notifying
	 * onPaste overload.
	 */
	public boolean pastedImage = false;
	public boolean copyCutObject = false;
	
	/**
	 * Order matters: the path must be read before ensureClipboardDir, and setClipboard registers
	 * the change listener.
	 */
	public PhClipboardHelper(Activity activity, PhDocViewInfo docInfo) {
		mActivity = activity;
		mDocInfo = docInfo;
		mStrClipboardPath = mDocInfo.getClipboardPath();
		ensureClipboardDir();
		setClipboard();
	}

	/**
	 * An existing folder only has its permissions reset. A plain file at the path is deleted and
	 * replaced by a folder, and a missing path is created. Permissions are set only when mkdirs
	 * succeeds; a failed delete or mkdirs returns silently.
	 */
	public final void ensureClipboardDir()
	{
        PLFile fClipboard = new PLFile(mStrClipboardPath);
        if(fClipboard.exists()){// 있다면
        	if(fClipboard.isDirectory()){// Clipboard가 폴더라면
        		FileUtils.changePermissions(fClipboard, true, true, true, false);
        	}else{// Clipboard가 없는 상태가 되도록 한다.
        		if(fClipboard.delete()){
        			if(fClipboard.mkdirs()){
        				FileUtils.changePermissions(fClipboard, true, true, true, false);
        			}
        		}
        	}
        }else{// Clipboard 폴더 생성
        	if(fClipboard.mkdirs()){
        		FileUtils.changePermissions(fClipboard, true, true, true, false);
        	}
        }
	}
	
	/**
	 * Codes used for nDataType and for the object type chosen in onPaste; the notification
	 * switches compare them as the raw values 0, 1 and 2.
	 */
	public interface ClipboarDataType
	{
		public final static int TEXT = 0;
		public final static int HTML = 1;
		public final static int IMGPATH = 2;
	}

	public String getData() {
		return data;
	}

	/**
	 * A text length of zero or less returns after only setting lastCopied, so nothing is stored.
	 * Document types 1, 2 and 3 select the word, sheet and slide keys for Open; any other type
	 * gets an empty key.
	 */
	public void onEditCopyCut(int nDocType, int nDataType, int nTextLength, String strText, String strData) {
		

		if(B2BConfig.USE_CustomClipboard()) {
			setSystemClipboard((android.content.ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Service.CLIPBOARD_SERVICE));
		}
		
		lastCopied = true;
		
		if(nTextLength <= 0) 
			return;

		copied = true;
		String strKey = "";
		switch(nDocType)
		{
		case 1:
			strKey = "po_word";
			break;
		case 2:
			strKey = "po_sheet";
			break;
		case 3:
			strKey = "po_slide";
			break;
		default:	
			strKey = "";
			break;
		}
		
		// Recreates the folder in case it was removed after construction.
		ensureClipboardDir();
		final BrClipboardManager cpm = new BrClipboardManager(mStrClipboardPath);
		
		// Entries are written between Open("set") and Close. Data is stored only for the HTML and
		// IMGPATH types, so TEXT-type data is dropped.
		cpm.Open("set", strKey);
		if(!TextUtils.isEmpty(strText))
			cpm.setData("text", strText.getBytes());
		if(!TextUtils.isEmpty(strData))
		{
			if(nDataType == ClipboarDataType.HTML)
			{
				cpm.setData("html", strData.getBytes());
			}
			else if(nDataType == ClipboarDataType.IMGPATH)
			{
				cpm.setData("imgpath", strData.getBytes());
			}
		}
		cpm.Close();
	
		// The disk entry was already written, so only the system clip gets the text returned by
		// setBeforeCopyCut.
		if (B2BConfig.USE_SecureClipboard()) {
			strText = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(strText);
		}
		// The change event this triggers does not reset lastCopied, because copied was set above.
		ClipData clip = ClipData.newPlainText("", strText);
		clipboardManager.setPrimaryClip(clip);
		
		if(B2BConfig.USE_Clipboard_Notification()) {
			// TEXT and HTML report the text and clear copyCutObject. IMGPATH reports the data
			// string and sets copyCutObject. Other types send no notification.
			switch(nDataType) {
			case 0:
			case 1:
				copyCutObject = false;
				B2BConfig.notifyClipboardStatus(true, nDataType, false, strText);
				break;
			case 2:
				copyCutObject = true;
				B2BConfig.notifyClipboardStatus(true, nDataType, false, strData);
				break;
			}
		}
		
		// Document type 0 always hands over the text. Other types hand over the data when it is
		// non-null and fall back to the text otherwise. The path is the image folder derived by
		// getImagePath.
		if(B2BConfig.USE_ClipboardCallBack()) {
			copiedText = strText;
			copiedData = strData;
			String path = getImagePath(strData);
			if(nDocType == 0) {
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(strText, path);
			} else {
				if(strData == null) {
					InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(strText, path);
				} else {
					InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(strData, path);
				}
			}
		}
	}
	
	/**
	 * Notification-only overload: reports to notifyClipboardStatus when B2BConfig.COMPANY equals
	 * one listed value. pastedImage from the other overload can force the image report even when
	 * nDataType is not IMGPATH.
	 */
	public void onPaste(int nDocType, int nDataType, int nTextLength, String strText, String strData) {
		if(B2BConfig.USE_Clipboard_Notification()) {
			if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO) {
				if(nDataType != ClipboarDataType.IMGPATH && !pastedImage) {
					B2BConfig.notifyClipboardStatus(false, nDataType, false, getText());
				} else {
					B2BConfig.notifyClipboardStatus(false, ClipboarDataType.IMGPATH, false, strData);
				}
			}
		}
	}
	
	/**
	 * Reads all three stored entries, then picks a source. Engine data is used when the stored
	 * text equals the system text; otherwise the system text is used. Returns true on every path.
	 */
	public boolean onPaste(int nDocType, int nPasteSpecialMode)
	{
		if(B2BConfig.USE_CustomClipboard()) {
			setSystemClipboard((android.content.ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Service.CLIPBOARD_SERVICE));
		} 
		
		ensureClipboardDir();
		final BrClipboardManager cpm = new BrClipboardManager(mStrClipboardPath);
		cpm.Open("get", "");
		byte[] bytetext = cpm.getData("html");
		byte[] byteImage = cpm.getData("imgpath");
		byte[] byteTempPath = cpm.getData("text");
		cpm.finishGet();
		cpm.Close();

		String strText = "", strHtml = "", strImg = "";

		if (bytetext != null)
		{
			strHtml = new String(bytetext);
		}

		if (byteImage != null)
		{
			strImg = new String(byteImage);
		}
		
		if (byteTempPath != null)
		{
			strText = new String(byteTempPath);
			CMLog.d(logTag, "onPaste strText : " + strText);
		}


		// The image check runs after the html check, so IMGPATH wins when both entries exist.
		int nCopyObjectType = 0;
		if (bytetext != null)
		{
			nCopyObjectType = ClipboarDataType.HTML;
			CMLog.d(logTag, "onPaste strHtml : " + strHtml);
		}
		
		if (byteImage != null)
		{
			nCopyObjectType = ClipboarDataType.IMGPATH;
			CMLog.d(logTag, "onPaste strImg : " + strImg);
		}
		
		if(B2BConfig.USE_Clipboard_Notification()) {
			if(nCopyObjectType == ClipboarDataType.IMGPATH) {
				pastedImage = true;
				B2BConfig.notifyClipboardStatus(false, nCopyObjectType, true, strImg);
			} else {
				pastedImage = false;
				B2BConfig.notifyClipboardStatus(false, nCopyObjectType, true, getText());
			}
		}
		
		String strSystem = getText();
		CMLog.d(logTag, "onPaste strSystem : " + strSystem);
		
		if (B2BConfig.USE_SecureClipboard()) {
			strSystem = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(strSystem);
		}
		
		// Document type 2 always counts as having engine clip data. Other types count when
		// getBwpOpInfo is null or has bit 0x1000000 set in nStatusOP.
		boolean isExistClipData = false;
		if(nDocType == 2){
			isExistClipData = true;
		}else{
			EditAPI.BwpOpInfo op_info = EditAPI.getInstance().getBwpOpInfo();
			if(op_info==null)
				isExistClipData = true;
			else if((op_info.nStatusOP & 0x1000000) != 0x00000000)
				isExistClipData = true;
			else
				isExistClipData = false;
		}
		
		CMLog.d(logTag, "onPaste mIsLastCopyed : " + lastCopied + " isExistClipData : " + isExistClipData);

		// Equal texts mean the system clip still holds what was stored here. Paste-special modes
		// 3, 6 and 4 choose pasteValue, pasteFormula and pasteFormat. With lastCopied and engine
		// data, the engine pastes its own content (null, 0). Otherwise an image is preferred, then
		// html, then text. Example: stored and system text are both "abc", lastCopied is false,
		// nDocType is 1 and html is non-empty, so pasteHtml(strHtml, 1) runs.
		if (strSystem != null && strSystem.compareTo(strText) == 0)
		{
			if (lastCopied && isExistClipData) {
				switch(nPasteSpecialMode){
				case 3:
					EditAPI.getInstance().pasteValue(null, 0);
					break;
				case 6:
					EditAPI.getInstance().pasteFormula(null, 0);
					break;
				case 4:
					EditAPI.getInstance().pasteFormat(null, 0);
					break;
				default:
					EditAPI.getInstance().paste(null, 0);
					break;
				}
			} else if(nDocType == 2){
				switch(nPasteSpecialMode){
				case 3:
					EditAPI.getInstance().pasteValue(strText, 1);
					break;
				case 6:
					EditAPI.getInstance().pasteFormula(strText, 1);
					break;
				case 4:
					EditAPI.getInstance().pasteFormat(strText, 1);
					break;
				default:
					if (strImg.length() > 0) {
						EditAPI.getInstance().pasteImage(strImg, 1);
					} else if (strHtml.length() > 0) {
						EditAPI.getInstance().pasteHtml(strHtml, 1);
					} else {
						EditAPI.getInstance().paste(strText, 1);
					}
					break;
				}
			} else {
				if (strImg.length() > 0) {
					EditAPI.getInstance().pasteImage(strImg, 1);
				} else if (strHtml.length() > 0) {
					EditAPI.getInstance().pasteHtml(strHtml, 1);
				} else {
					EditAPI.getInstance().paste(strText, 1);
				}
			}
			// Returns before the store is cleared, so the same content can be pasted again.
			return true;
		}
		else
		{
			// Texts differ, so the system text came from elsewhere. Without USE_InternalCopyPaste,
			// a null system text pastes nothing, and missing engine data ignores the mode and
			// calls paste(strSystem, 0). With that flag on, the mode is applied to strSystem
			// unconditionally.
			if (!B2BConfig.USE_InternalCopyPaste()) {
				if (strSystem != null && strSystem.compareTo(strText) != 0)
				{
					if (isExistClipData) {
						switch(nPasteSpecialMode){
						case 3:
							EditAPI.getInstance().pasteValue(strSystem, 1);
							break;
						case 6:
							EditAPI.getInstance().pasteFormula(strSystem, 1);
							break;
						case 4:
							EditAPI.getInstance().pasteFormat(strSystem, 1);
							break;
						default:
							EditAPI.getInstance().paste(strSystem, 1);
							break;
						}
					} else {
						EditAPI.getInstance().paste(strSystem, 0);
					}
				}
			} 
			else {
				switch(nPasteSpecialMode){
				case 3:
					EditAPI.getInstance().pasteValue(strSystem, 1);
					break;
				case 6:
					EditAPI.getInstance().pasteFormula(strSystem, 1);
					break;
				case 4:
					EditAPI.getInstance().pasteFormat(strSystem, 1);
					break;
				default:
					EditAPI.getInstance().paste(strSystem, 1);
					break;
				}
			}
		}
		
		// After pasting outside text, the stored html, image and text no longer match the system
		// clip, so they are cleared.
		ensureClipboardDir();
		final BrClipboardManager cpmm = new BrClipboardManager(mStrClipboardPath);
		cpmm.Open("set", "");
		cpmm.clearData();
		cpmm.Close();
		
		return true;
	}

	public void setClipboard() {
		clipboardManager = PhClipboardManager.getInstance(mActivity);

		
		clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {

			@Override
			@SuppressWarnings("deprecation")
			public void onPrimaryClipChanged() {
				ClipData clips = clipboardManager.getPrimaryClip();
				// Only the first item is examined; an empty or null clip gives a null item.
				ClipData.Item item = (clips != null && clips.getItemCount() > 0) ? clips.getItemAt(0) : null;
				
				if(lastClipText != null && item != null && item.getText() != null && lastClipText.equals(item.getText().toString()))
					return;
				
 				// A change that no copy here started means the system clip is no longer ours;
 				// copied is consumed either way.
 				if (!copied) {
					lastCopied = false;
				}
				copied = false;
				if (item != null && item.getText() != null)
					lastClipText = item.getText().toString();
			}
		};
		
		clipboardManager.addPrimaryClipChangedListener(clipChangedListener);

	}
	 
	/**
	 * Text equal to copiedData is replaced by copiedText, and null puts an empty clip. Nothing
	 * happens before setClipboard has run.
	 */
	@SuppressWarnings("deprecation")
	public void setText(String text) {
		
		if(clipboardManager == null)
			return;
		
		if(text != null)
			CMLog.e(logTag, "setText " + "text : " + text);
		if(copiedData != null)
			CMLog.e(logTag, "setText " + "mbCopiedData : " + copiedData);
		
		ClipData clip;  
		if(text != null){  
			if(text.equals(copiedData))
			{
				clip = ClipData.newPlainText("", copiedText);  
			}
			else
			{
				clip = ClipData.newPlainText("", text); 
			}
		}else{  
			clip = ClipData.newPlainText("", "");  
		} 
		clipboardManager.setPrimaryClip(clip);  
	} 
	
	/**
	 * Returns an empty string, never null, when there is no clip, no item or no text.
	 */
	@SuppressWarnings("deprecation")
	public String getText() {
		 String strReturn = "";
		 ClipData clips = clipboardManager.getPrimaryClip();
		 CMLog.d(logTag, "getText " + "data : " + clips);
		 if(null != clips && 0 < clips.getItemCount())
		 {
			 ClipData.Item item = clips.getItemAt(0);
			 if(null != item)
			 {
				 CharSequence temp = item.getText();
				 if(null != temp)
					 strReturn = temp.toString();
			 }
		 }
		 
		 CMLog.d(logTag, "getText " + "text : " + strReturn);
		return strReturn;
	} 
	
	public boolean hasText() {
		 if (clipboardManager != null && clipboardManager.hasText()) {
			 return true;
		 } else {
			 return false;
		 }
	} 

	/**
	 * True when any of the html, image or text entries is non-empty. Unlike onPaste, it does not
	 * recreate the folder first.
	 */
	public boolean hasData() {
		 boolean bReturn = false;
		 	
		BrClipboardManager sdkClipBoard = new BrClipboardManager(mStrClipboardPath);
		sdkClipBoard.Open("get", "");
		byte[] btemphtml = sdkClipBoard.getData("html");
		byte[] btempimg = sdkClipBoard.getData("imgpath");
		byte[] btemptxt = sdkClipBoard.getData("text");
	    sdkClipBoard.finishGet();
	    sdkClipBoard.Close();

	    String strhtml = "";
	    String strimg = "";
	    String strtxt = "";

	    if(btemphtml != null)
		    strhtml = new String(btemphtml);
	    
	    if(btempimg != null)
	    	strimg = new String(btempimg);
	    
	    if(btemptxt != null)
	    	strtxt = new String(btemptxt);

	    if(strhtml.length() != 0 || strimg.length() != 0 || strtxt.length() != 0)
	    	bReturn = true;

		return bReturn;
	} 
	
	/**
	 * False whenever the wrapper has no text. True only when a stored text entry exists and
	 * matches the system text exactly.
	 */
	public boolean isEqualToOfficeClipboard()
	{
		String strSystem = "";
		boolean bReturn = false;
		
		BrClipboardManager sdkClipBoard = new BrClipboardManager(mStrClipboardPath);
		sdkClipBoard.Open("get", "");
		byte[] btemptxt = sdkClipBoard.getData("text");
	    sdkClipBoard.Close();
		
		
		if(clipboardManager != null && clipboardManager.hasText()){
			 if(clipboardManager.getText() != null){
				 CMLog.e(logTag, "isEqualToOfficeClipboard mClipboardManager.hasText() = " + clipboardManager.hasText());
				 strSystem = clipboardManager.getText().toString(); 
				 CMLog.e(logTag, "isEqualToOfficeClipboard strSystem = " + strSystem);
				 
				 if(btemptxt != null){		
					CMLog.e(logTag, "isEqualToOfficeClipboard btext = " + new String(btemptxt));
				}

			    if(btemptxt!=null){
			    	if((strSystem.compareTo(new String(btemptxt)) == 0))
			    	{
			    		bReturn = true;
			    	}
				}
		    }  else{
				CMLog.e(logTag, "mClipboardManager == null || !mClipboardManager.hasText()|| mClipboardManager.getText() == null");
				return false;
			}
		}  else{
				CMLog.e(logTag, "mClipboardManager == null || !mClipboardManager.hasText()|| mClipboardManager.getText() == null");
				return false;
		}
		return  bReturn;
	}
	
	/**
	 * Goes through setText, so the copiedData-to-copiedText swap also applies here.
	 */
	public void setTextFromOfficeClipboard()
	{
		BrClipboardManager sdkClipBoard = new BrClipboardManager(mStrClipboardPath);
		sdkClipBoard.Open("get", "");
		byte[] btemptxt = sdkClipBoard.getData("text");
	    sdkClipBoard.Close();
	    
	    if(btemptxt != null){		
			setText(new String(btemptxt));
		}	
	}

	public void clearOfficeClipboard() {
		
		BrClipboardManager sdkClipBoard = new BrClipboardManager(mStrClipboardPath);
		sdkClipBoard.Open("set", "");
		sdkClipBoard.clearData();
		sdkClipBoard.Close();
		
	}

	/**
	 * Must be the last call: it unregisters the listener and resets the wrapper's singleton, so a
	 * later getInstance builds a new one.
	 */
	public void onFinalize()
	{
		clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
		clipboardManager.onFinalize();
		clipChangedListener = null;
		clipboardManager = null;
	}
	
	public String getImagePath(String strData)
	{
		String strPath = null;
		
		if(TextUtils.isEmpty(strData))
			return strPath;

		int nPoImageStartIndx = -1;
		String  ImageFormat = "///";
		 
		nPoImageStartIndx = strData.indexOf(ImageFormat);
		
		if(nPoImageStartIndx < 0)
		{
			nPoImageStartIndx = strData.indexOf("/");
		}
		
		int nIMGJpg = strData.indexOf(".jpg");
		int nIMGPng = strData.indexOf(".png");
		
		int nIMGIndx = -1;
		
		if(nIMGJpg >= 0)
		{
			nIMGIndx = nIMGJpg;
		}
		else if(nIMGPng >= 0)
		{
			nIMGIndx = nIMGPng;
		}

		String strTemp = null;
		if(0 <= nPoImageStartIndx && 0 <= nIMGIndx && nPoImageStartIndx <= nIMGIndx)
		{
			strTemp = strData.substring(nPoImageStartIndx, nIMGIndx);
		}
		
		if(strTemp != null)
		{
			int nIndex = strTemp.lastIndexOf("/");
			strTemp = strTemp.substring(0, nIndex);
			strTemp = strTemp.replace(ImageFormat, "/");
			strPath = strTemp;
		}

		return strPath;
	}
	
	/**
	 * The wrapper applies the manager only when USE_CustomClipboard is on.
	 */
	public final void setSystemClipboard(android.content.ClipboardManager manager) {
		if(clipboardManager != null) {
			clipboardManager.setClipboardManager(manager);
		}
	}
	
	public boolean isCopyCutObject() {
		return copyCutObject;
	}
}
