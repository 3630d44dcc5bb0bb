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

  public final synchronized void writeLog(String paramString) {
    writeText(paramString, true);
  }

  public final synchronized void writeText(String paramString, boolean paramBoolean)
  {
  }

  public final File getLogFile()
    throws Exception
  {
    return null;
  }

  public final String getLogFileName()
  {
    return this.logFileName + this.util.getDateAfterNum(0) + ".log";
  }

  public final String getSystemPropertyInfo(String paramString)
  {
    String str = System.getProperty(paramString);
    if (str == null) {
      return "   " + paramString + " : null\r\n";
    }
    return "   " + paramString + " : " + str + "\r\n";
  }

  public Log()
  {
    this.util = Util.getInstance();
    this.logFilter = new Hashtable();
    setLogFilter("ERROR;WARNING;INFO;DEBUG;LIB");

  }

  public void out(int paramInt)
  {
    out("DEBUG", Integer.toString(paramInt));
  }

  public void out(String paramString)
  {
    out("DEBUG", paramString);
  }

  public void out(String paramString, int paramInt)
  {
    out(paramString, Integer.toString(paramInt));
  }

  public void out(String paramString1, String paramString2)
  {
    if (this.logFilter.containsKey(paramString1)) {
      writeLog("[" + paramString1 + "] " + paramString2 + "\r\n");
    }
  }

  public void out(String paramString1, String paramString2, boolean paramBoolean)
  {
    if ((paramBoolean) && 
      (this.logFilter.containsKey(paramString1))) {
      writeText("\r\n", false);
    }

    out(paramString1, paramString2);
  }

  public synchronized void out(Exception paramException)
  {
    try {
      this.logFilter.containsKey("ERROR");
    }
    catch (Exception localException) {
    }
  }

  public void outHeadline(String paramString)
  {
    writeText("" + paramString + "", false);
  }

  public void setLogFileName(String paramString)
  {
    this.logFileName = paramString;
    out("DEBUG", "setLogFileName() : " + this.logFileName);
  }

  public void setLogFilter(String paramString)
  {
    this.logFilter.clear();
    try {
      StringTokenizer localStringTokenizer = new StringTokenizer(paramString, ";");
      while (localStringTokenizer.hasMoreTokens()) {
        String str = localStringTokenizer.nextToken().trim();
        this.logFilter.put(str, str);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public void setShowLog(boolean paramBoolean)
  {
    this.showLog = paramBoolean;
    out("DEBUG", "setShowLog() : " + this.showLog);
  }

  // Holds the shared instance, created on first use.
  public static class LogHolder
  {
    public static Log instance = new Log();
  }
}
