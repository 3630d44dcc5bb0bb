/*
 * Builds a pair of Android input filters for file and folder name fields: the first strips
 * characters not allowed in names and stops at a line break, and the second cuts text that would
 * exceed maxLength. Both report problems through showError, which picks a length message from the
 * searchMode and editFolder flags or otherwise asks FileError for the text, and which reuses one
 * Toast. The flags and maxLength are read each time a filter runs, so the setters take effect on
 * the next edit.
 */
package com.privenex.base.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;

public class FileInputFilter {
    
    public Context context = null;
    public Toast toast = null;
    public boolean editFolder = false;
    public boolean searchMode = false;
    public int maxLength = FMDefine.MAX_FILENAME_LENGTH;
    public InputFilter[] filters = new InputFilter[2];

    public FileInputFilter(Context context) {
        this.context = context;
        
        filters[0] = new InputFilter() {
            
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // remain is the room left once the replaced range is removed. With maxLength 5,
                // dest "abcd" and 1 selected character being replaced, remain is 5 - (4 - 1) = 2.
                // A negative value means dest is already too long, and the input is accepted
                // unchanged.
                int remain = maxLength - (dest.length() - (dend - dstart));
                if(remain < 0)
                    return null;
                
                StringBuilder cleanString = new StringBuilder();
                int jCount = end - start;
                
                if(jCount > 0) {
                    for(int j = 0; j < jCount; j++) {
                        if(isAllowedFileNameChar(source.charAt(start + j))) {
                            // Only allowed characters count toward the limit. Once remain is
                            // reached, the length error is shown and the characters kept so far
                            // are returned.
                            if(cleanString.length() >= remain) {
                                // file name too long
                                showError(-10);
                                return cleanString.toString();
                            }
                            cleanString.append(source.charAt(start + j));
                        }
                        if(isNewline(source.charAt(start + j))) 
                            return cleanString.toString();
                    }
                    
                    // Any difference from the original range means a disallowed character was
                    // dropped: for example, typing "a?b" yields "ab" and the invalid-name error.
                    // Returning null keeps the input as typed.
                    if(!cleanString.toString().equals(source.subSequence(start, end).toString())){
                        // invalid character in name
                        showError(-9);
                        return cleanString.toString();
                    }
                    else
                        return null;
                }
                return null;
            }
        };
        
        filters[1] = new InputFilter() {
            
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int remain = maxLength - (dest.length() - (dend - dstart));
                if(remain < 0)
                    return null;
                
                int source_len = end - start;
                if(source_len > remain) {
                    showError(-10);
                    // Keeps only the first remain characters of the inserted range; for example,
                    // pasting 5 characters with remain 2 keeps 2.
                    return source.subSequence(start, start + remain);
                }
                return null;
            }
        };
        
    }
    
    public final boolean isNewline(char ch) {
        if(ch == '\n' || ch == '\r')
            return true;
        else
            return false;
    }
    
    
    public final boolean isAllowedFileNameChar(char ch) {
        if(     ch != '\\' &&
                ch != '/' &&
                ch != ':' &&
                ch != '*' &&
                ch != '?' &&
                ch != '"' &&
                ch != '<' &&
                ch != '>' &&
                ch != '|' &&
                ch != '\u20a9') {
            return true;
        }
        else
            return false;
    }
    
    public final void showError(int errorCode){
        String message = null;
        if(errorCode == -10) {
            if(searchMode)
                message = String.format(context.getResources().getString(R.string.fm_err_limit_filelength), maxLength);
            else if(editFolder)
                message = String.format(context.getResources().getString(R.string.fm_err_invalid_folder_length), maxLength);
            else
                message = String.format(context.getResources().getString(R.string.fm_err_invalid_file_length), maxLength);
        }
        else 
            message = FileError.getErrorMessage(context, errorCode);
        // One Toast per filter instance is created lazily and afterwards only has its text
        // replaced, so repeated errors reuse the same Toast object.
        if(toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        else
            toast.setText(message);
        toast.show();
    }
    
    public InputFilter[] getFilters() {
        return filters;
    }
    
    public void setEditFolder(boolean editFolder) {
        this.editFolder = editFolder;
    }
    
    public void setMaxLength(int length) {
        maxLength = length;
    }
    
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }
    
}
