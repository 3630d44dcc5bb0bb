/*
 * Shows and hides the soft keyboard for whichever view has focus, in the dialog if one was given,
 * otherwise in the activity. The constructors call initialize, which sets up the handler, the
 * runnable that shows the keyboard, the input manager and the default SHOW_IMPLICIT flag, and the
 * instance methods all depend on it. onResume and showDelayedIme post that runnable after
 * DELAY_TIME, onPause cancels it and hides the keyboard, and removeKeyboardCallback only cancels
 * it. The static helpers work on an activity's current focus without needing an instance.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.define.CMModelDefine;

public class ImmManager {

    /**
     * Delay in milliseconds before a posted show runs; the focused view is looked up when the
     * runnable runs, not when it is posted.
     */
    private static final int DELAY_TIME = 300;
    public Activity activity;
    public InputMethodManager inputManager;

    public Handler handler;
    public Runnable forcedImeRunnable;
    public int forcedImeFlag;
    // Dialog
    public AlertDialog dialog;

    public ImmManager(Activity activity) {
        this.activity = activity;
        initialize();
    }

    public ImmManager(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        initialize();
    }

    public void onResume() {
        // The keyboard is brought back on resume only when this global flag allows it; the delayed
        // show still goes through the runnable, so onPause can cancel it.
        if (CMModelDefine.CustomDialogFlags.SHOW_RESUME_KEYPAD()) {
            handler.postDelayed(forcedImeRunnable, DELAY_TIME);
        }
    }

    public void onPause() {
        if (handler.hasMessages(0)) {
            handler.removeCallbacks(forcedImeRunnable);
        }
        // Hiding runs whether or not a show was still pending, so pausing always tries to close
        // the keyboard.
        hideForcedIme();
    }

    public void showDelayedIme(){
    	handler.postDelayed(forcedImeRunnable, DELAY_TIME);
    }

    public final void initialize() {
        // Handler() binds to the Looper of the calling thread, so an ImmManager must be built on a
        // thread that has one, normally the UI thread.
        handler = new Handler();
        forcedImeRunnable = new Runnable() {
            @Override
            public void run() {
                showForcedIme();
            }
        };
        inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        forcedImeFlag = InputMethodManager.SHOW_IMPLICIT;
    }

    /**
     * Same lookup as showForcedIme(), but the caller picks the InputMethodManager flag instead of
     * using forcedImeFlag.
     */
    public void showForcedIme(int flag) {
        View focusView = null;
        if (dialog == null) {
            focusView = activity.getCurrentFocus();
        } else {
            focusView = dialog.getCurrentFocus();
        }
        if (focusView != null)
            inputManager.showSoftInput(focusView, flag);
    }

    public void showForcedIme() {
        View focusView = null;
        if (dialog == null) {
            focusView = activity.getCurrentFocus();
        } else {
            focusView = dialog.getCurrentFocus();
        }
        if (null != focusView) {
            inputManager.showSoftInput(focusView, forcedImeFlag);
        }
    }

    public void hideForcedIme() {
        View focusView = null;
        if (dialog == null) {
            focusView = activity.getCurrentFocus();
        } else {
            focusView = dialog.getCurrentFocus();
        }
        // hideSoftInputFromWindow needs a window token, and a view that is not attached to a
        // window has none, so such a view is skipped.
        if (focusView != null && focusView.getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void removeKeyboardCallback() {
        handler.removeCallbacks(forcedImeRunnable);
    }

    /**
     * A one-off hide that needs no ImmManager and queries the input manager on each call.
     */
    public static void hideDisposableIme(Activity activity) {
        View focusView = activity.getCurrentFocus();
        if (focusView != null && focusView.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Each call makes its own Handler and runnable, so a show posted here cannot be cancelled
     * through any ImmManager instance.
     */
    public static void showDisposableIme(final Activity activity) {
        final Runnable disposableImeRunnable = new Runnable() {
            @Override
            public void run() {
                View focusView = activity.getCurrentFocus();
                if (null == focusView) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(disposableImeRunnable, DELAY_TIME);

    }
}
