package com.privenex.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Short tooltips for the image buttons, shown as toasts next to the pressed button: below an
 * action bar, above a bottom bar.
 */
public class TooltipUtil {

    private static Toast mToast = null;

    private static void show(Context context, CharSequence text, View anchor, boolean below, View bar) {
        if (context == null || anchor == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

        int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        int x = anchorPos[0] + anchor.getWidth() / 2;
        int y;
        if (below) {
            View base = (bar != null) ? bar : anchor;
            int[] basePos = new int[2];
            base.getLocationOnScreen(basePos);
            y = basePos[1] + base.getHeight();
            mToast.setGravity(Gravity.TOP | Gravity.START, x, y);
        } else {
            View base = (bar != null) ? bar : anchor;
            int[] basePos = new int[2];
            base.getLocationOnScreen(basePos);
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            y = screenHeight - basePos[1];
            mToast.setGravity(Gravity.BOTTOM | Gravity.START, x, y);
        }
        mToast.show();
    }

    /**
     * Below the action bar, under the button.
     */
    public static void showActionBarToolTip(Context context, View actionBar, View anchor, int textResId) {
        show(context, context.getText(textResId), anchor, true, actionBar);
    }

    /**
     * Above the read-aloud bar, over the button.
     */
    public static void showTTSbarToolTip(Context context, View ttsBar, View anchor, int textResId) {
        show(context, context.getText(textResId), anchor, false, ttsBar);
    }

    public static void slideManagerShowToolTip(Context context, View anchor, int textResId) {
        show(context, context.getText(textResId), anchor, false, anchor);
    }

    public static void slideManagerHideShowBtnToolTip(Context context, View anchor, String text) {
        show(context, text, anchor, false, anchor);
    }

    /**
     * Slide show controls sit at the bottom in portrait and at the side in landscape; the tip
     * goes above the button in portrait and below it in landscape.
     */
    public static void slideshowToolTip(Context context, View rootLayout, View anchor, int textResId, Boolean isPortrait) {
        boolean portrait = isPortrait == null || isPortrait.booleanValue();
        show(context, context.getText(textResId), anchor, !portrait, anchor);
    }
}
