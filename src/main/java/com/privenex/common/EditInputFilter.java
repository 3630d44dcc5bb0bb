package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class EditInputFilter {
	
	public Context context = null;
	public int maxLength = FMDefine.MAX_FILENAME_LENGTH;
	public InputFilter[] filters = new InputFilter[1];
	
	public EditInputFilter(Context context) {
	    this.context = context;
		filters[0] = new InputFilter() {
		    @Override
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source, such as a deletion, is accepted as is.
                if (source.length() == 0) { 
                    return source;
                }
                String res = Utils.getFilterString(source, start, end);
                // When the utility alters the text, that result is measured against the limit
                // below in place of the source range.
                boolean altered = !source.toString().equals(res);
                if (altered) {
                    source = res;
                    start = 0;
                    end = res.length();
                }
                
		        int remain = getMaxLength() - (dest.length() - (dend - dstart));
		
		        // If dest is already over the limit, the input is rejected.
		        if(remain < 0) {
		        	return "";	
		        }
		        
		        int source_len = end - start;
		        if (source_len > remain) {
		        	
		        	ToastManager.INSTANCE.onMessage(getContext(), String.format(getContext().getResources().getString(R.string.dm_edittext_maxlength), getMaxLength()));
		        	 
		        	// Truncates from the start of the source range to fit the remaining room.
		        	return source.subSequence(start, start + remain);
		        } else {
		        	return altered ? res : null;
		        }
		    }
		};
	}
	
	private int getMaxLength() {
		return maxLength;
	}

	private Context getContext() {
		return context;
	}
	
	public InputFilter[] getFilters() {
	    return filters;
	}
	
	public void setMaxLength(int length) {
		maxLength = length;
	}
}
