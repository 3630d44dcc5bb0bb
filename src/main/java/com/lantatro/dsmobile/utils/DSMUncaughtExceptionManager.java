/*
 * Handles uncaught exceptions by turning the throwable into a stack-trace string, logging it and
 * handing it to DSMLogManager on a separate thread, then killing the process after a fixed wait.
 * uncaughtException stores the trace in errorContent before it starts the worker, so the worker
 * reads finished text. errorLogSend builds its log manager from the Context given to the
 * constructor. postFormData, getTimestamp and getCauseChainTrace are standalone helpers; of these,
 * only postFormData uses a field, mContext, and only for logging.
 */
package com.lantatro.dsmobile.utils;

import android.content.Context;
import android.os.Looper;

import com.lantatro.DSforMobileSDK.DSMLogManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ALL")
public class DSMUncaughtExceptionManager implements Thread.UncaughtExceptionHandler {
    public static String TAG = "DSMUncaughtExceptionManager";

    /**
     * Written by uncaughtException on the crashing thread and read by the worker thread it starts;
     * it stays empty until a crash is handled.
     */
    public String errorContent = "";
    public Context mContext;

    /**
     * The stored context is what errorLogSend, postFormData and the crash worker pass to
     * DSMLogManager and DSMLog.
     */
    public DSMUncaughtExceptionManager(Context context) {
        mContext = context;
    }

    /**
     * 에러 로그 발송
     */
    public final void errorLogSend(String errorContent) {
        // A new DSMLogManager is built on each call; the trace is the third argument, with code
        // "E02" and type "ErrorLog", and the other four fields are empty.
        DSMLogManager logManager = new DSMLogManager(mContext);
        logManager.sendLog("E02", "ErrorLog", errorContent, "", "", "", "");
    }

    /**
     * Instead of using normal convention we can use following format
     * which contain whole exception cause trace
     *
     * @param t the exception stacktrace
     */
    public static String getFullStackTrace(Throwable t) {
        // printStackTrace writes the whole throwable, including its "Caused by" and suppressed
        // sections, so the buffer holds the full trace once it returns.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        return sw.getBuffer().toString();
    }


    /**
     * 에러 발생 시 전송
     *
     * @param body
     */
    public final void postFormData(String url, String body) throws UnsupportedEncodingException {
        // A MalformedURLException or IOException is logged through DSMLog and swallowed, so the
        // caller gets no sign that the POST failed.
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.setDoInput(true);

            try {
                OutputStream os = con.getOutputStream();
                // The bytes use the platform default charset and are sent as they are, so the body
                // must already be URL-encoded form data.
                os.write(body.getBytes());
                os.close();
                // Reading the response code makes the request complete before the finally block
                // disconnects.
                con.getResponseCode();
            } finally {
                con.disconnect();
            }
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, getFullStackTrace(e));
        } catch (IOException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, getFullStackTrace(e));
        }
    }

    public final String getTimestamp() {
        // The pattern gives 8 date digits, an underscore, then 9 digits of time down to
        // milliseconds: 18 characters in all.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date(System.currentTimeMillis()));
    }

    public final String getCauseChainTrace(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Follows the getCause links, printing each throwable in the chain, until a null cause
        // ends the loop; the writer is closed only after its text has been captured.
        while (t != null) {
            t.printStackTrace(printWriter);
            t = t.getCause();
        }
        String errorStr = stringWriter.toString();
        // close writers
        printWriter.close();
        return errorStr;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The trace is captured before the worker starts, so errorContent is already complete when
        // the worker reads it.
        errorContent = getFullStackTrace(throwable);

        final Throwable t = throwable;

        new Thread() {
            @Override
            public void run() {
                // Gives the worker a Looper; Looper.loop below blocks, so the thread keeps running
                // until the process is killed.
                Looper.prepare(); //Looper 준비
                t.printStackTrace();

                DSMLog.e(mContext, TAG, t.getStackTrace().toString());

                DSMLog.e(mContext, TAG, errorContent);
                errorLogSend(errorContent);
                Looper.loop(); //Looper 실행
            }
        }.start();

        try {
            // The crashing thread waits 3000 ms so the worker has time to log and send the report;
            // an interrupt only ends the wait early.
            Thread.sleep(3000); // 3초 대기 후 프로세스 종료
        } catch (InterruptedException ignored) {
        }

        // killProcess normally ends the app; System.exit(10) runs only if execution continues past
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
