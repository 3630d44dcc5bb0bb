/*
 * Turns the negative result codes of file operations into localized messages from the app's string
 * resources, with a generic unknown-error message for any other value.
 */
package com.privenex.base.file;

import android.content.Context;

import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;

public class FileError {   
    /**
     * Each recognized code maps to one string resource, and the context is used only to reach its
     * resources, so it must be non-null. FileInputFilter.showError calls this for every code
     * except -10, which it formats itself.
     */
    public static String getErrorMessage(Context context, int errorCode){
        String result = null;
        switch (errorCode) {
            case -32:
                result = context.getResources().getString(R.string.po_err_file_already_exists);
                break;
                
            case -3:
                result = context.getResources().getString(R.string.filemanager_file_exist_error_msg);
                break;
                
            case -7:
                result = context.getResources().getString(R.string.fm_err_canceled_by_user);
                break;
                
            case -5:
                result = context.getResources().getString(R.string.fm_err_src_not_defined);
                break;
                
            case -4:
                result = context.getResources().getString(R.string.fm_err_src_removed);
                break;
                
            case -15:
                result = context.getResources().getString(R.string.fm_err_move_hidden_file);
                break;
                
            case -14:
                result = context.getResources().getString(R.string.fm_err_delete_hidden_file);
                break;
                
            case -2:
                result = context.getResources().getString(R.string.fm_err_same_folder);
                break;
                
            case -10:
                // Code -10 is the one message with a placeholder, and it is filled with the fixed
                // FMDefine.MAX_FILENAME_LENGTH rather than any per-field limit.
                result = String.format(context.getResources().getString(R.string.fm_err_invalid_filelength), FMDefine.MAX_FILENAME_LENGTH);
                break;
                
            case -11:
                result = context.getResources().getString(R.string.fm_err_recursive_folder);
                break;
                
            case -9:
                result = context.getResources().getString(R.string.filemanager_file_fine_name_error);
                break;
                
            case -29:
                result = context.getResources().getString(R.string.fm_err_insufficient_memory);
                break;
                
            // Any unlisted code, including zero and positive values, falls through to the
            // unknown-error string, so every path assigns a string.
            default:
                result = context.getResources().getString(R.string.fm_err_unknown);
        }
        
        return result;

    }

}
