/*
 * Static logger that writes to logcat and, when enabled, to a daily text file under the app's
 * external files directory. Global flags set by setDebugMode, setDebug or setDebugFile decide
 * which calls print and which calls write. Error calls always reach logcat, while debug, info and
 * verbose need debugMode and must pass fileLogLevel thresholds. The SDK variants take their
 * Context from JNICallManager and prefix the caller's file, method and line; the Context variants
 * use the given Context and the app tag. File writes pass through writeToFile,
 * isExternalStorageReady, writeDailyLog and appendLine, in that order.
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
import java.text.SimpleDateFormat;

public class DSMLog {
    private static final String LOG_FILE_DIR = "/log/";
    private static final String LOG_FILE_NAME = "DSMLog_";

    public static boolean debugMode = false;
    public static boolean debugFileEnabled = false;
    /**
     * Compared with ALL_LOG and ERROR_LOG: a value of 1 lets verbose through, and values below 3
     * let debug and info through.
     */
    public static int fileLogLevel;
    /**
     * Only printed inside the SDK message prefix, and filters nothing.
     */
    public static int logLevel;

    public static String DSMTAG = "[DSM_SDK] ";
    public static String DSMTAG_App = "[DSM_APP] ";

    public static final int ALL_LOG = 1;
    public static final int DEBUG_LOG = 2;
    public static final int ERROR_LOG = 3;

	public static void appendLine(File f, String logMessage) {
		// Opens the file in append mode and closes it after each line; each entry is the
		// timestamp, a space, the message and a newline.
		try (BufferedWriter buf = new BufferedWriter(new FileWriter(f, true))) {
			buf.write(DSMLog.getCurrentTime() + " " + logMessage + "\n");
			buf.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void d(String tag, String msg) {
		if ( debugMode ) {
			StackTraceElement[] caller = Thread.currentThread().getStackTrace();
			// Index 3 is taken as the frame that called d, so calling d through another helper
			// would report that helper.
			StackTraceElement callerCaller = caller[3];
			msg = String.format("<%d><%s:%s(%s)> - %s", logLevel, callerCaller.getFileName(), callerCaller.getMethodName(), callerCaller.getLineNumber(), msg);
			Log.d(tag, DSMTAG + msg);
			if(JNICallManager.getContext()!=null) {
				// Written only when fileLogLevel is below ERROR_LOG, and the default of 0
				// qualifies.
				if ( debugFileEnabled && (fileLogLevel < ERROR_LOG) ) writeToFile(JNICallManager.getContext(), tag, "D " + DSMTAG + msg);
			}
		}
	}

	/**
	 * Unlike d, i and v, prints regardless of debugMode, and writes to file whenever
	 * debugFileEnabled is set.
	 */
	public static void e(String tag, String msg) {
		StackTraceElement[] caller = Thread.currentThread().getStackTrace();
		StackTraceElement callerCaller = caller[3];
		msg = String.format("<%d><%s:%s(%s)> - %s", logLevel, callerCaller.getFileName(), callerCaller.getMethodName(), callerCaller.getLineNumber(), msg);
		Log.e(tag,  DSMTAG + msg);
		if(JNICallManager.getContext()!=null) {
			if ( debugFileEnabled ) writeToFile(JNICallManager.getContext(), tag, "E " + DSMTAG + msg);
		}
	}

    public static boolean getDebugMode() {
        return debugMode;
    }

	public static void i(String tag, String msg) {
		if ( debugMode ) {
			StackTraceElement[] caller = Thread.currentThread().getStackTrace();
			StackTraceElement callerCaller = caller[3];
			msg = String.format("<%d><%s:%s(%s)> - %s", logLevel, callerCaller.getFileName(), callerCaller.getMethodName(), callerCaller.getLineNumber(), msg);
			Log.i(tag, DSMTAG + msg);
			if(JNICallManager.getContext()!=null) {
				if ( debugFileEnabled && (fileLogLevel < ERROR_LOG) ) writeToFile(JNICallManager.getContext(), tag, "I " + DSMTAG + msg);
			}
		}
	}

    public static void setDebug(boolean debug) {
        debugMode = debug;
    }

    public static void setDebugFile(boolean enable) {
        debugFileEnabled = enable;
    }

    public static void setDebugMode(boolean enable, boolean fileLog, int fileLevel, int logLevel) {
        debugMode = enable;
        debugFileEnabled = fileLog;
        fileLogLevel = fileLevel;
        // A logLevel of 0 keeps the previous value.
        if ( logLevel != 0 ) {
            DSMLog.logLevel = logLevel;
        }
    }

    /**
     * Always logs and writes to file, ignoring every flag.
     */
    public static void u(Context context, String tag, String msg) {
        Log.e(tag,  DSMTAG_App + msg);
        writeToFile(context, tag, "E " + DSMTAG_App + tag + " " + msg);
    }

	public static void v(String tag, String msg) {
		if ( debugMode ) {
			StackTraceElement[] caller = Thread.currentThread().getStackTrace();
			StackTraceElement callerCaller = caller[3];
			msg = String.format("<%d><%s:%s(%s)> - %s", logLevel, callerCaller.getFileName(), callerCaller.getMethodName(), callerCaller.getLineNumber(), msg);
			Log.v(tag, DSMTAG + msg);
			if(JNICallManager.getContext()!=null) {
				// Verbose reaches the file only when fileLogLevel is ALL_LOG.
				if ( debugFileEnabled && (fileLogLevel == ALL_LOG)) writeToFile(JNICallManager.getContext(), tag, "V " + DSMTAG + msg);
			}
		}
	}	

	public static void writeDailyLog(Context context, String log) {
		String logFileName = LOG_FILE_NAME + DSMLog.getCurrentDay() + ".txt";
		// The file name is DSMLog_ plus the day as yyyyMMdd plus .txt, so a new file starts each
		// day.
		File logFile = new File(context.getExternalFilesDir(null) + LOG_FILE_DIR + logFileName);

		if (logFile.exists()) {
			appendLine(logFile, log);
		} else {
			try {
				// If createNewFile returns false, the file already exists and the line is still appended.
				logFile.createNewFile();
				appendLine(logFile, log);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeToFile(Context context, String tag, String log) {
		// Without a context nothing is written to file, though each caller has already sent the
		// message to logcat.
		if (context == null) {
			return;
		}

		boolean storage = isExternalStorageReady(context);
		if ( storage ) {
			writeDailyLog(context, log);
		} else {
			// Also called from worker threads (e.g. SendLogTask), so the toast is shown on the main thread.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Fail to make log file!", Toast.LENGTH_SHORT).show());
		}
	}

	public static void e(Context context, String tag, String msg) {
		Log.e(tag, DSMTAG_App + msg);
		if ( debugFileEnabled ) {
			writeToFile(context, tag, "E " + DSMTAG_App + tag + " " + msg);		
		}
	}

	public static void d(Context context, String tag, String msg) {
		// Here fileLogLevel gates the logcat line as well, not only the file.
		if ( debugMode && (fileLogLevel < ERROR_LOG) ) {
			Log.d(tag,  DSMTAG_App + msg);
			if ( debugFileEnabled ) {
				writeToFile(context, tag, "D " + DSMTAG_App + tag + " " + msg);	
			}
		}
	}

	public static void i(Context context, String tag, String msg) {
		if ( debugMode && (fileLogLevel < ERROR_LOG) ) {
			Log.i(tag, DSMTAG_App + msg);
			if ( debugFileEnabled ) {
				writeToFile(context, tag, "I " + DSMTAG_App + tag + " " + msg);	
			}
		}
	}

	public static void v(Context context, String tag, String msg) {
		if ( debugMode && (fileLogLevel == ALL_LOG) ) {
			Log.v(tag, DSMTAG_App + msg);
			if ( debugFileEnabled ) {
				writeToFile(context, tag, "V " + DSMTAG_App + tag + " " + msg);	
			}
		}
	}

	public static boolean isExternalStorageReady(Context context) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Creates the log directory when it is missing; failing to create it counts as not
			// ready, so writeToFile shows the toast instead.
			File logDir = new File(context.getExternalFilesDir(null) + LOG_FILE_DIR);
			if (!logDir.exists()) {
				if ( !logDir.mkdirs() ) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public static String getCurrentDay() {
		long now = System.currentTimeMillis();
		java.sql.Date date = new java.sql.Date(now);
		// A new formatter is built per call, so no formatter instance is shared between threads.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
		String currentDate = sdfNow.format(date);

		return currentDate;
	}

	public static String getCurrentTime() {
		long now = System.currentTimeMillis();
		java.sql.Date date = new java.sql.Date(now);
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String currentDate = sdfTime.format(date);
		return currentDate;
	}
}
