/*
 * Adapts TextWatcher to one listener method: on each change it passes the watched EditText and the
 * full current text. The before and after callbacks are left empty.
 */
package com.privenex.common.control.textfielddelete;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherAdapter implements TextWatcher {

    public final TextWatcherListener listener;
    public final EditText editText;

    public interface TextWatcherListener {
        public void onTextChanged(EditText editText, String text);
    }

    public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Here s is the complete text after the change, not only the edited range. The listener
        // must be non-null, or every edit throws.
        listener.onTextChanged(editText, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
