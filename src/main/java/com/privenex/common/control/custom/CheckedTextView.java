package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The office's checkable text row, declared in layouts by this name: a tap toggles its check
 * before its click listener runs.
 */
public class CheckedTextView extends android.widget.CheckedTextView {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }
}
