/*
 * Limits an edit field to maxLength UTF-8 bytes and pairs that check with the emoji filter from
 * Utils.
 */
package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.nio.charset.StandardCharsets;

public class EditInputByteFilter {
	public int maxLength = FMDefine.MAX_FILENAME_LENGTH;
	public InputFilter[] filters = new InputFilter[2];
	
	public EditInputByteFilter(final Context context) {
		
		filters[0] = new InputFilter() {
		    
		    @Override
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			
			String destTxt = dest.subSequence(0, dstart).toString();
		    destTxt += source.subSequence(start, end);
			destTxt += dest.subSequence(dend, dest.length());
 
		    int remain = getRemainingLength(destTxt);
		    // remain is maxLength minus the extra UTF-8 bytes of the whole result and the
		    // characters kept from dest, so the input passes whole exactly when the result fits in
		    // maxLength bytes. For example, with maxLength 10 and dest "abc", inserting "é" gives
		    // 10 - 1 - 3 = 6, and 6 >= 1 accepts it.
		    remain = remain - (dest.length() - (dend - dstart));
		    
		    // Returning an empty string drops the inserted text. For a deletion the source is
		    // already empty, so deleting still works.
		    if(remain <= 0) {
		    	return "";    
		    }
		
		    if(remain >= end - start) {
		        return null;    
		    } else {	
		    	String sByteFirst = String.format(context.getResources().getString(R.string.dm_edittext_maxlength), maxLength);
		        ToastManager.INSTANCE.onMessage(context, sByteFirst);
		        return source.subSequence(start, start + remain);
		    }        
		}};
		
		filters[1] = Utils.getEmojiFilter();
	}
	
	public final int getRemainingLength(String text) {
		int utf8Length = getUtf8Length(text);
		int diff = utf8Length - text.length();
		
		return maxLength - diff;
	}
	
	public final int getUtf8Length(String text) {
		int length = 0;
		
		try {
			length = text.getBytes(StandardCharsets.UTF_8).length;
		} catch (Exception e) {
			// If encoding throws, the length is 0, so the byte overflow comes out negative and
			// adds room.
			CMLog.trace(e.getStackTrace());
		}
		
		return length;
	}
	
	public InputFilter[] getFilters() {
	    return filters;
	}
	
	public void setMaxLength(int length) {
		maxLength = length;
	}
}
