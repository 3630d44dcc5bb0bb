package com.lantatro.dsmobile.utils;

import android.content.Context;
import android.os.Environment;

import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;

import java.io.File;

/**
 * DSForMobile 에서 Log 를 남기기 위한 wrapper
 */
public class DSMLogs {
    static public int DSM_processID;
    static public boolean DSM_debug;
    static public boolean DSM_debug_h_flag = false;  // release flag
    static public Context sContext = null;   // Application's context.

    private static final String LOG_FILE_DIR = "/log/";
    private static final String LOG_FILE_NAME = "DSMLog_";

    /**
     * The frame that called d/e/i/u/v: the one after theirs, which follows this method's own frame
     * (the platform's stack-walk frames before it differ in number between device and host)
     */
    private static StackTraceElement caller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!trace[i].getClassName().equals(DSMLogs.class.getName())) i++;
        return trace[i + 2];
    }

    /**
     * DSMLog for Debug message
     *
     * @param tag     로그의 태그명 (ex. module(activity,class)명, ...)
     * @param message 로그 메시지 기록
     * @param context 어플리케이션 context
     */
    public static void d(final Context context, final String tag, final String message) {
        if(DSMLog.getDebugMode()) {
            StackTraceElement element = caller();
            DSMLog.d(context, tag, String.format("<%d><%s:%s(%s)> - %s", DSM_processID, element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    /**
     * DSMLog for Error message
     *
     * @param tag     로그의 태그명 (ex. module(activity,class)명, ...)
     * @param message 로그 메시지 기록
     * @param context 어플리케이션 context
     */
    public static void e(final Context context, final String tag, final String message) {
        StackTraceElement element = caller();
        DSMLog.e(context, tag, String.format("<%d><%s:%s(%s)> - %s", DSM_processID, element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
    }

    /**
     * DSMLog for Info message
     *
     * @param tag     로그의 태그명 (ex. module(activity,class)명, ...)
     * @param message 로그 메시지 기록
     * @param context 어플리케이션 context
     */
    public static void i(final Context context, final String tag, final String message) {
        if(DSMLog.getDebugMode()) {
            StackTraceElement element = caller();
            DSMLog.i(context, tag, String.format("<%d><%s:%s(%s)> - %s", DSM_processID, element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    /**
     * DSMLog for Error message, 디버그 모드일 때만 기록
     *
     * @param tag     로그의 태그명 (ex. module(activity,class)명, ...)
     * @param message 로그 메시지 기록
     * @param context 어플리케이션 context
     */
    public static void u(Context context, String tag, String message) {
        if(DSMLog.getDebugMode()) {
            StackTraceElement element = caller();
            DSMLog.e(context, tag, String.format("<%d><%s:%s(%s)> - %s", DSM_processID, element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    /**
     * DSMLog for Verbose message
     *
     * @param tag     로그의 태그명 (ex. module(activity,class)명, ...)
     * @param message 로그 메시지 기록
     * @param context 어플리케이션 context
     */
    public static void v(final Context context, final String tag, final String message) {
        if(DSMLog.getDebugMode()) {
            StackTraceElement element = caller();
            DSMLog.v(context, tag, String.format("<%d><%s:%s(%s)> - %s", DSM_processID, element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    /**
     * DSforMobile log 생성을 위한 초기화
     */
    public static void init(final Context context, int _DSM_debug) {
        DSMLogs.i(context, "DSMLogs", "DSMLog init Flag :" + _DSM_debug);

        // external 에 화일이 있으면 무조건 참조를 한다..
        if (_DSM_debug == -1) {
            File sdcard   = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File original = new File(sdcard.getAbsolutePath() + "/DSForMobile.properties");

            if(original.isFile()) {
                DSMLogs.i(context, "DSMLogs", "DSMLog properties : " + sdcard.getAbsolutePath() + "/DSForMobile.properties");

                boolean bDebugMode = Util.readDebugModeFromFile(original.getAbsolutePath());
                DSMLogs.i(context, "DSMLogs", "DSMLog properties bDebugMode " + bDebugMode);

                if (bDebugMode) {
                    DSM_debug = true;
                    _DSM_debug = 1;
                }
            }
        }

        // 메뉴의 디버그 모드 스위치(DebugModeHandler)로 켠 디버그 모드는 끌 때까지 유지한다
        if (DSM_debug) {
            _DSM_debug = 1;
        }

        // SaaS개발3부   / DEBUG로그 whitelist
        if (context.getString(R.string.tenent_id).equalsIgnoreCase("SaaS개발3부")) {
            DSM_debug = true;
            _DSM_debug = 1;
        }

        if (!DSM_debug_h_flag) {

            if (_DSM_debug > 0) {
                DSMLog.setDebugMode(true, true, _DSM_debug, DSM_processID = android.os.Process.myPid());
                try {
                    if(! (Thread.getDefaultUncaughtExceptionHandler() instanceof DSMUncaughtExceptionManager)) {
                        Thread.setDefaultUncaughtExceptionHandler(new DSMUncaughtExceptionManager(context));
                    }
                }
                catch (Exception e) {
                }
            } else {

                DSMLog.setDebugMode(false, false, 0, 0);

            }
        }
    }
}
