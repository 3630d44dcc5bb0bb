/*
 * Static helpers for the soft keyboard, with no instance state; all delayed shows go through one
 * shared, lazily created Handler. Hiding uses either the window token of the focused view or a
 * token the caller passes in. Showing is always posted: the activity variant waits SHOW_DELAY and
 * then uses whatever view has focus, while the view variant waits VIEW_DELAY, tries that view
 * first and falls back to the activity's focus. clearHandlerMessage cancels every show that is
 * still pending, because they all share the handler.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input Method Manager Utility
 *
 */
public abstract class PhImmUtil {


    //============================================================================================================
    // Static Variable
    //============================================================================================================

    public static Handler handler;

    // Input Manager Delay Indicator
    private static final int SHOW_DELAY = 300;
    /**
     * Shorter delay for showIme(View), where the target view is already known, so less time is
     * left for focus to settle.
     */
    private static final int VIEW_DELAY = 50;


    //============================================================================================================
    // Handler
    //============================================================================================================

    // Handler
    public static Handler getHandler() {
        // The handler is created on the first call, and it takes the Looper of that caller's
        // thread, so later posts run on that thread.
        if (null == handler) {
            handler = new Handler();
        }
        return handler;
    }

    // Show Delay 값
    public static int getShowDelay() {
        return SHOW_DELAY;
    }

    // View Delay 값
    public static int getViewDelay() {
        return VIEW_DELAY;
    }

    // Remove Callback Message
    public static void clearHandlerMessage() {
        // A null token makes removeCallbacksAndMessages drop everything queued on the shared
        // handler, which cancels shows pending from both showIme variants.
        getHandler().removeCallbacksAndMessages(null);
    }



    //============================================================================================================
    // Hide Ime
    //============================================================================================================

    // Hide IME From Current Focus
    public static void hideIme(Activity activity) {
        View focusView = activity.getCurrentFocus();
        // A missing focus view or a detached view with no window token makes this a no-op rather
        // than calling the input manager.
        if (null == focusView || null == focusView.getWindowToken()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    // Hide IME From Token
    public static void hideIme(Activity activity, IBinder token) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the other overload, the token is not checked here and goes to the input manager
        // unchanged.
        imm.hideSoftInputFromWindow(token, 0);
    }

    // Hide IME From Token
    public static void hideIme(Fragment fragment, IBinder token) {
        // The fragment's activity is used only to reach the input method service, so the fragment
        // must be attached when this is called.
        hideIme(fragment.getActivity(), token);
    }



    //============================================================================================================
    // Show Ime
    //============================================================================================================

    // Show IME From Current Focus
    public static void showIme(final Activity activity) {
        final Runnable imeRunnable = new Runnable() {
            @Override
            public void run() {
                View focusView = activity.getCurrentFocus();
                if (null == focusView) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(focusView, 0);
            }
        };
        // The focused view is read when the runnable runs, about 300 ms later, so a view that
        // takes focus in the meantime still gets the keyboard.
        getHandler().postDelayed(imeRunnable, getShowDelay());
    }

    // Show IME From View
    public static void showIme(final View view) {
        final Context context = view.getContext();
        // The input manager is fetched once, when the show is posted; the runnable reuses it after
        // the delay.
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Runnable disposableImeRunnable = new Runnable() {
            @Override
            public void run() {
                // showSoftInput returns true when the request was accepted for this view; only a
                // false result leads to the fallback below.
                if (inputManager.showSoftInput(view, 0)) {
                    return;
                }
                // The fallback casts the view's context to Activity, so a view whose context is
                // not an Activity fails here with a ClassCastException.
                View focusView = ((Activity)context).getCurrentFocus();
                if (null != focusView) {
                    inputManager.showSoftInput(focusView, 0);
                }
            }
        };
        getHandler().postDelayed(disposableImeRunnable, getViewDelay());
    }



}
