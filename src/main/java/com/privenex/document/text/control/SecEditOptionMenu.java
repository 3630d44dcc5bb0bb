package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.text.TextEditorInterface;

/**
 * Option menu of the SDK text editors (SecTextEditorFragment). The rows are those of
 * EditOptionMenu, which already adds the SDK's own option and custom menu rows.
 */
public class SecEditOptionMenu extends EditOptionMenu {

    public SecEditOptionMenu(Activity parent, TextEditorInterface container, int mode) {
        super(parent, container, mode);
    }
}
