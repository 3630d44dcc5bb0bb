/*
 * Appends each log message as one line to a per-day text file in an "offlog" folder under the
 * app's external files directory. logToStorage, and logMessage which only forwards to it, first
 * has prepareLogDir make sure the folder exists. It then calls writeDailyLog, which builds the
 * file name from DSMLog.getCurrentDay(), creates the file if needed and hands it to appendLine. If
 * the folder can't be prepared, a toast is posted to the main looper instead. Write errors are
 * logged and swallowed, so callers never see an exception.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class DSMOffLog {
    private static final String LOG_FILE_NAME = "DSMLog_"; 
    private static final String LOG_FILE_DIR = "/offlog/";
    public static String DSMTAG = "DSMsdk ";
    public static String DSMTAG_App = "DSMapp ";

    /**
     * A null context returns at once with nothing written and no toast shown.
     */
    public static void logToStorage(Context context, String message) {
            if(context==null)
                return;
            
            // 1. 저장소에 로그 파일 폴더 생성
            if(prepareLogDir(context)) {
                // 2. 주어진 로그 메시지 저장소에 기록
                writeDailyLog(context, message);
            } else {
                // 백그라운드 스레드(SendLogTask)에서도 불리므로 메인 스레드에서 표시
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Fail to make log file!", Toast.LENGTH_SHORT).show());
            }

    }

    // 폴더가 이미 있거나 새로 생성된 경우 true
    public static boolean prepareLogDir(Context context) {
        boolean res = true;
        // Unless external storage reports mounted, the method returns false without touching the
        // filesystem, and logToStorage then shows the toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f_logDir;
            Log.i("DSMOffLogs", "DSMOffLogs f() log init success");
            f_logDir = new File(context.getExternalFilesDir(null) + LOG_FILE_DIR);
            // An existing folder keeps res true, so the mkdirs result matters only when the folder
            // is missing.
            if (!f_logDir.exists()) {
                res = f_logDir.mkdirs();
            }
        } else {
            res = false;
            Log.i("DSMOffLogs", "DSMOffLogs f() log init fail");
        }

        return res;
    }

    public static void appendLine(File f_logFile, String message) {

        BufferedWriter bw;
        // 주어진 파일명으로 파일작성 처리할 객체 생성
        try {
           
            // The true flag opens the file in append mode, so lines already written to the same
            // day's file are kept.
            bw = new BufferedWriter(new FileWriter(f_logFile, true));

            // 파일 끝에 한 줄 추가하기
            bw.write(message + "\n");
            bw.flush();
            bw.close();
            Log.i("DSMOffLogs", "DSMOffLogs f() Write..");
        } catch (FileNotFoundException e) {
            Log.i("DSMOffLogs", "DSMOffLogs f() 404 Err");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("DSMOffLogs", "DSMOffLogs f() IO Err");
            e.printStackTrace();
        }
    }

    /**
     * The name has the form DSMLog_<day>.txt, so each value of getCurrentDay gets its own file.
     */
    public static void writeDailyLog(Context context, String message) {
        // 날짜가 포함된 로그 파일명 생성
        String szLogPath = context.getExternalFilesDir(null) + LOG_FILE_DIR
        + LOG_FILE_NAME + DSMLog.getCurrentDay() + ".txt";
        // 로그 파일 객체 생성
        File f_logFile = new File(szLogPath);

        // 로그 파일 존재 여부 확인
        if (f_logFile.exists()) {
            // 이미 로그 파일이 있으면, 기록
            appendLine(f_logFile, message);
        } else {
            // 로그 파일이 없는 경우, 새로 생성
            try {
                // If createNewFile returns false, for example because the file appeared after the
                // exists() check, this message is not written.
                if (f_logFile.createNewFile()) {
                    Log.i("DSMOffLogs", "DSMOffLogs f() write log");
                    appendLine(f_logFile, message);
                }
            } catch (IOException e) {
                Log.i("DSMOffLogs", "DSMOffLogs f() log IO EXCEPTION");
                e.printStackTrace();
            }

           
        }
    }

    public static void logMessage(Context context, String msg) {
        logToStorage(context, msg);
    }
}
