package com.privenex.office.docview.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Receives the key and IME traffic of the document view.
 */
public interface OnInputListener {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onCheckIsTextEditor();

    InputConnection onCreateInputConnection(EditorInfo outAttrs);
}
