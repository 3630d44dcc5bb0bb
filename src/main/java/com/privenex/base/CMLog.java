package com.privenex.base;

import android.util.Log;

/**
 * Log helper of the office module. A null message is logged as "null".
 */
public class CMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs a caught exception's stack, one frame a line.
     */
    public static void trace(StackTraceElement[] stack) {
        if (stack == null) {
            return;
        }
        for (StackTraceElement element : stack) {
            Log.w("CMLog", "\tat " + element);
        }
    }

    /**
     * Returns the start time in ms, to be handed back to endTimeTrace.
     */
    public static long startTimeTrace(String tag) {
        long startTime = System.currentTimeMillis();
        Log.d("TimeTrace", tag + " start");
        return startTime;
    }

    /**
     * Logs the time since startTime. A start time of 0 (never started) logs nothing.
     */
    public static void endTimeTrace(String tag, long startTime) {
        if (startTime <= 0) {
            return;
        }
        Log.d("TimeTrace", tag + " end: " + (System.currentTimeMillis() - startTime) + "ms");
    }
}
