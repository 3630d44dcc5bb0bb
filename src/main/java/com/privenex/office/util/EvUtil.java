package com.privenex.office.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and text field helpers of the document screens.
 */
public class EvUtil {

    /** Delay before the keyboard is asked for, so the view has taken focus first. */
    private static final int SHOW_DELAY = 50;

    private static InputMethodManager sInputMethodManager = null;

    /**
     * Sets the input method manager used by the helpers below; null makes them look it up again
     * from the view's context.
     */
    public static void setInputMethodManager(InputMethodManager imm) {
        sInputMethodManager = imm;
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        if (sInputMethodManager == null)
            sInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return sInputMethodManager;
    }

    /**
     * Gives the view focus and opens the keyboard for it.
     */
    public static void showIme(View view) {
        showIme(view, view);
    }

    /**
     * Opens the keyboard for view, or for the field inside it that took the focus; the request is
     * posted through anchor, the document view the editing belongs to.
     */
    public static void showIme(final View view, View anchor) {
        view.requestFocus();
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = getInputMethodManager(view.getContext());
                View focused = view.findFocus();
                if (imm != null)
                    imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_DELAY);
    }

    public static void hideIme(Context context, IBinder windowToken) {
        if (windowToken == null)
            return;
        InputMethodManager imm = getInputMethodManager(context);
        if (imm != null)
            imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * True when the keyboard covers the window: the part of the window hidden below the visible
     * frame is taller than a quarter of the document view.
     */
    public static boolean isActiveKeyboard(Activity activity, int viewHeight) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getHeight() - visible.bottom;
        return hidden > viewHeight / 4;
    }

    /**
     * The character offset of the text field under the touch; the end of the text when the touch
     * is beyond it.
     */
    public static int getTextIndex(EditText editText, MotionEvent event, Context context) {
        int length = editText.getText().length();
        int offset = editText.getOffsetForPosition(event.getX(), event.getY());
        if (offset < 0 || offset > length)
            return length;
        return offset;
    }
}
