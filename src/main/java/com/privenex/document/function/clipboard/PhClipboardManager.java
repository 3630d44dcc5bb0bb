/*
 * Process-wide singleton wrapping the Android clipboard. It either forwards to systemClipboard or
 * keeps text in its own field. With USE_ExternalCopyPaste or USE_CustomClipboard on, reads and
 * writes go to systemClipboard; otherwise getText and getPrimaryClip serve the local field.
 * onFinalize drops the singleton, so the next getInstance builds a fresh one.
 */
package com.privenex.document.function.clipboard;

import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.base.CMLog;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class PhClipboardManager extends ClipboardManager {

	/**
	 * Local clip text, used when neither the external nor the custom flag is on.
	 */
	public CharSequence text;
	public android.content.ClipboardManager systemClipboard;
	public static volatile PhClipboardManager instance;
	
	public PhClipboardManager(Context context) {
		if(B2BConfig.USE_CustomClipboard()) {
			systemClipboard = (android.content.ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Service.CLIPBOARD_SERVICE);
		} else {
			systemClipboard = (android.content.ClipboardManager)context.getSystemService(Service.CLIPBOARD_SERVICE);
		}
	}

	/**
	 * Double-checked locking on a volatile field; the context is used only by the call that
	 * creates the instance.
	 */
	public static PhClipboardManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PhClipboardManager.class) {
				if (instance == null) {
					instance = new PhClipboardManager(context);
				}
			}
		}
		return instance;
	}
	
	public final String extractText(ClipData clip) {
		String strText = "";
		if(null != clip && 0 < clip.getItemCount())
		 {
			 ClipData.Item item = clip.getItemAt(0);
			 if(null != item)
			 {
				 CharSequence temp = item.getText();
				 if(null != temp)
					 strText = temp.toString();
			 }
		 }		
		return strText;
	}
	
	public void addPrimaryClipChangedListener(android.content.ClipboardManager.OnPrimaryClipChangedListener listener) {
		systemClipboard.addPrimaryClipChangedListener(listener);
	}
	
	public String getPolarisText() {
		if(text != null)
			return text.toString();
		return null;
	}
		
	public ClipData getPrimaryClip() {
		// In local mode a new clip is built from the field on each call.
		if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			return systemClipboard.getPrimaryClip();
		} else {
			return ClipData.newPlainText("", this.text);
		}
	}
	
	@Override
	public CharSequence getText() {
		if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			return systemClipboard.getText();
		} else {
			return this.text;
		}
	}
	
	@Override
	public boolean hasText() {
		if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			return systemClipboard.hasText();
		} else {
			// Local mode moves any system text into the field and then clears the system
			// clipboard.
			if(systemClipboard.hasText()) {
				text = systemClipboard.getText();
				systemClipboard.setText(null);
			}
			CMLog.e(B2BConfig.COMPANY.toString(), "PhClipboardManager hasText() mText = " + text);
			return text != null && text.length() > 0;
		}
	}
	
	public void onFinalize() {
		instance = null;
	}
	
	public void removePrimaryClipChangedListener(android.content.ClipboardManager.OnPrimaryClipChangedListener listener) {
		systemClipboard.removePrimaryClipChangedListener(listener);
	}
	
	public void setClipboardManager(android.content.ClipboardManager clipboardManager) {
		if(B2BConfig.USE_CustomClipboard()) {
			this.systemClipboard = clipboardManager;
		}
	}
	
	public void setPrimaryClip(ClipData clip) {
		CMLog.d(B2BConfig.COMPANY.toString(), "setPrimaryClip clip : " +clip);
		if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			CMLog.d(B2BConfig.COMPANY.toString(), "USE_ExternalCopyPaste");
			systemClipboard.setPrimaryClip(clip);
		} else {
			text = extractText(clip);
			CMLog.d(B2BConfig.COMPANY.toString(), "NO USE_ExternalCopyPaste mText : " + text);
		}
		
		// The field is also refreshed in external mode when USE_InternalCopyPaste is off.
		if(!B2BConfig.USE_InternalCopyPaste()) {
			text = extractText(clip);
			CMLog.d(B2BConfig.COMPANY.toString(), "NO USE_InternalCopyPaste mText : " + text);
		}
	}
	
	@Override
	public void setText(CharSequence text) {
		if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			systemClipboard.setText(text);
		} else {
			this.text = text;
		}
	}
	
	/**
	 * String arguments bind to this overload, which always writes to the system clipboard
	 * regardless of the flags.
	 */
	public void setText(String text) {
		if(systemClipboard != null)
			systemClipboard.setText(text);
	}
}
