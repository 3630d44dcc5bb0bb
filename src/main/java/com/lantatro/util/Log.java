/*
 * Provides a shared logger that filters messages by level. The enabled levels live in the
 * logFilter table, which setLogFilter rebuilds from a semicolon-separated list. Each out overload
 * ends in out(level, message), which checks the table and passes a "[LEVEL] message" line ending
 * in CRLF to writeLog. writeLog calls writeText while holding the instance lock. Building the
 * instance also fetches the Util singleton, so Util's class setup runs first.
 */
package com.lantatro.util;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

public final class Log
{
  public static Log instance;

  public static final String LOG_MIN = "MIN";
  public static final String LOG_ERROR = "ERROR";
  public static final String LOG_WARNING = "WARNING";
  public static final String LOG_INFO = "INFO";
  public static final String LOG_DEBUG = "DEBUG";
  public static final String LOG_LIB = "LIB";
  public static final String LOG_MAX = "ERROR;WARNING;INFO;DEBUG;LIB";
  public static final String LOG_DEFAULT = "ERROR;WARNING;INFO";
  public static final String DELIM = ";";
  public Util util = null;

  public Hashtable logFilter = null;
  public boolean showLog = false;
  public String logFileName = "";

  public static Log getInstance() {
    return LogHolder.instance;
  }

  public final synchronized void writeLog(String text) {
    writeText(text, true);
  }

  public final synchronized void writeText(String text, boolean paramBoolean)
  {
  }

  public final File getLogFile()
    throws Exception
  {
    return null;
  }

  public final String getLogFileName()
  {
    // Appends the eight-digit year, month and day from Util.getDateAfterNum(0), so a base name of
    // app_ gives app_, then today's date, then .log.
    return this.logFileName + this.util.getDateAfterNum(0) + ".log";
  }

  public final String getSystemPropertyInfo(String key)
  {
    String value = System.getProperty(key);
    if (value == null) {
      return "   " + key + " : null\r\n";
    }
    return "   " + key + " : " + value + "\r\n";
  }

  public Log()
  {
    this.util = Util.getInstance();
    this.logFilter = new Hashtable();
    // This is the same text as LOG_MAX, so ERROR, WARNING, INFO, DEBUG and LIB all start enabled,
    // and MIN is not among them.
    setLogFilter("ERROR;WARNING;INFO;DEBUG;LIB");

  }

  public void out(int value)
  {
    out("DEBUG", Integer.toString(value));
  }

  public void out(String message)
  {
    out("DEBUG", message);
  }

  public void out(String level, int value)
  {
    out(level, Integer.toString(value));
  }

  public void out(String level, String message)
  {
    // Level matching is exact and case-sensitive, so "debug" does not match "DEBUG", and
    // out("INFO", "x") writes "[INFO] x" followed by CRLF.
    if (this.logFilter.containsKey(level)) {
      writeLog("[" + level + "] " + message + "\r\n");
    }
  }

  public void out(String level, String message, boolean newLineFirst)
  {
    // The extra CRLF goes straight to writeText and only when the level is enabled, so a disabled
    // level adds nothing.
    if ((newLineFirst) && 
      (this.logFilter.containsKey(level))) {
      writeText("\r\n", false);
    }

    out(level, message);
  }

  public synchronized void out(Exception e)
  {
    try {
      this.logFilter.containsKey("ERROR");
    }
    catch (Exception localException) {
    }
  }

  public void outHeadline(String headline)
  {
    writeText("" + headline + "", false);
  }

  public void setLogFileName(String fileName)
  {
    this.logFileName = fileName;
    out("DEBUG", "setLogFileName() : " + this.logFileName);
  }

  public void setLogFilter(String filter)
  {
    // Clearing first makes the new list replace the enabled levels rather than extend them. Tokens
    // are trimmed and stored as both key and value, so " ERROR ; INFO ; INFO" enables just ERROR
    // and INFO.
    this.logFilter.clear();
    try {
      StringTokenizer localStringTokenizer = new StringTokenizer(filter, ";");
      while (localStringTokenizer.hasMoreTokens()) {
        String level = localStringTokenizer.nextToken().trim();
        this.logFilter.put(level, level);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public void setShowLog(boolean showLog)
  {
    this.showLog = showLog;
    out("DEBUG", "setShowLog() : " + this.showLog);
  }

  // Holds the shared instance, created on first use.
  public static class LogHolder
  {
    public static Log instance = new Log();
  }
}
