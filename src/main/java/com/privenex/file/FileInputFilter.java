/*
 * Restricts what can be typed into a file or folder name field by supplying two Android input
 * filters that share this object's length limit and mode flags. The first filter drops forbidden
 * characters and cuts input at the remaining room or at a line break. The second truncates
 * whatever reaches it to the remaining room. Both report problems through showError or a toast.
 * The setters change fields that the filters read on every edit, so they take effect on the next
 * keystroke without rebuilding the filters.
 */
package com.privenex.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.file.FileError;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;

public class FileInputFilter {

    private Context         context;

    private boolean         searchMode;
    private boolean         editFolder;

    /**
     * Built once in the constructor; getFilters hands out this same array, so every caller shares
     * the two filter instances.
     */
    private InputFilter[]   filters = new InputFilter[2];
    /**
     * Read on every edit, so a later setMaxLength call changes the limit of both filters.
     */
    private int             maxLength = FMDefine.MAX_FILENAME_LENGTH;

    public FileInputFilter(Context context) {

        this.context = context;

        filters[0] = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // temp is the room left after the replaced range is removed; e.g. maxLength 10,
                // dest length 8, nothing replaced gives temp 2.
                int modify = dend - dstart;
                int temp = maxLength - (dest.length() - modify);

                // When the field already exceeds the limit, returning null accepts the input
                // unchanged, as the InputFilter contract defines null.
                if (temp < 0)   return null;

                String inputStr = "";
                int sLength = end - start;

                if (sLength > 0) {

                    for (int i = 0; i < sLength; i++) {

                        if (!isValidNameChar(source.charAt(i))) {
                            ToastManager.INSTANCE.onMessage(context, R.string.err_special_character_name);
                            // Keeps only the characters before the first forbidden one and
                            // discards everything after it.
                            return inputStr;
                        }

                        // With temp 2 and source "abc", inputStr is "ab" when i reaches 2, so the
                        // error is shown and "ab" is returned.
                        if (inputStr.length() >= temp) {
                            showError(-10);
                            return inputStr;
                        }

                        inputStr += source.charAt(i);

                        // The line break is kept as the last character and any later characters
                        // are dropped without an error message.
                        if (isLineBreak(source.charAt(i))) return inputStr;
                    }

                    // Reached only when the loop ends without returning; a mismatch with the full
                    // source reports error -9 and returns the collected text.
                    if (!inputStr.equals(source.toString())) {
                        showError(-9);
                        return inputStr;
                    }

                }

                return null;
            }

            // Rejects the quote, asterisk, slash, colon, angle brackets, backslash, pipe, question
            // mark and the won sign.
            private boolean isValidNameChar(char c) {
                if (c == '\"' || c == '*' || c == '/' || c == ':' || c == '<'
                        || c == '\\' || c == '|' || c == '\u20a9' || c == '>'
                        || c == '?') {
                    return false;
                }
                return true;
            }

            private boolean isLineBreak(char c) {
                if (c == '\n' || c == '\r') {
                    return true;
                } else {
                    return false;
                }
            }
        };

        filters[1] = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                int modify = dend - dstart;
                // Same remaining-room calculation as the first filter.
                int temp = maxLength - (dest.length() - modify);

                if (temp < 0)   return null;

                // Truncates to the room left; e.g. temp 3 and a five-character source keeps the
                // first three characters.
                if (source.length() > temp) {
                    showError(-10);
                    return source.subSequence(0, temp);
                }

                return null;
            }

        };
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    /**
     * Code -10 chooses a length message from searchMode first and then editFolder, filled in with
     * maxLength; every other code takes its text from FileError.
     */
    private void showError(int errorCode) {

        String errorStr = "";

        switch(errorCode) {
        // name length limit exceeded
        case -10:
            if(searchMode) {
                errorStr = String.format(context.getResources().getString(R.string.fm_err_limit_filelength), maxLength);
            } else {
                if(editFolder)
                    errorStr = String.format(context.getResources().getString(R.string.fm_err_invalid_folder_length), maxLength);
                else
                    errorStr = String.format(context.getResources().getString(R.string.fm_err_invalid_file_length), maxLength);
            }
            break;
        default:
            errorStr = FileError.getErrorMessage(context, errorCode);
            break;
        }

        ToastManager.INSTANCE.onMessage(context, errorStr);
    }

    public void setEditFolder(boolean set) {
        this.editFolder = set;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    public void setSearchMode(boolean set) {
        this.searchMode = set;
    }
}
