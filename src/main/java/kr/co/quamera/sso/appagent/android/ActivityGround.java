/*
 * Holds one process-wide visibility flag in a static field, which starts false, is set by the
 * resume and pause calls and is read through getisActivityVisible.
 */
package kr.co.quamera.sso.appagent.android;

import android.app.Application;

public class ActivityGround extends Application {

    public static boolean activityVisible;

    public static boolean getisActivityVisible() {
        return activityVisible;
    }

    public static void setactivityPaused() {
        activityVisible = false;
    }

    public static void setactivityResumed() {
        activityVisible = true;
    }


}
