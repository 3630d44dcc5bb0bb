/*
 * Runs as an Android service that replays log entries saved as text files in an "offlog" folder
 * under the app's external files directory. Each start command starts a background thread, unless
 * the last one is still running. The thread reads each file, splits each non-empty line on "||",
 * sends lines with seven fields through DSMNetworkManager 100 ms apart, and deletes each fully
 * processed file. If sending fails, the unsent lines are written back. onCreate must run first,
 * since the thread uses the context and policy manager set there.
 */
package com.lantatro.dsmobile.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.packet.PacketException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

public class DSMOffLogSender extends Service {
    /**
     * Tag passed to DSMLog when a read, send or write-back fails.
     */
    public String TAG = "DSMOffLogSender";
    public Context context;
    public DSMCustomPolicyManager policyManager;
    /**
     * Joined straight after the external files directory path and before a file name, so both
     * slashes are needed: the directory, then "/offlog/", then the name gives a valid path.
     */
    public static String logDirName = "/offlog/";
    private Thread senderThread;
    /**
     * Static wrapper the thread calls before touching the folder; it returns ensureLogDirectory's
     * result unchanged.
     */
    public static boolean prepareLogDirectory(Context context)
    {
      return ensureLogDirectory(context);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept, not the service; the thread uses it for every path, the
        // network manager and logging.
        this.context = getApplicationContext();
        // Created once per service instance; the thread reads it through getPolicyManager to check
        // the offline state before each pass.
        this.policyManager = new DSMCustomPolicyManager(context);
    }

    @Override
    public void onDestroy()
    {
      super.onDestroy();
    }

    public static String getLogDirName()
    {
      return logDirName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The work runs on a new thread because it reads files, sleeps and sends over the network.
        // A start command launches no thread while the previous one is still running.
        if (senderThread != null && senderThread.isAlive())
            return 1;
        senderThread = new Thread(
            new Runnable()
            {
              public void run()
              {
                  // When external storage is not mounted or the folder can't be created, the
                  // thread ends at once without sending.
                  if (DSMOffLogSender.prepareLogDirectory(DSMOffLogSender.this.context))
                  {
                    File logDir = new File(DSMOffLogSender.this.context.getExternalFilesDir(null) + DSMOffLogSender.getLogDirName());
                    // Null when the folder can't be listed; the while condition then stops the
                    // thread.
                    String[] fileNames = DSMOffLogSender.listLogFiles(DSMOffLogSender.this, logDir);
                    BufferedReader reader = null;
                    // Keep sending while online, the login is still valid and log files remain
                    while ((!DSMOffLogSender.getPolicyManager(DSMOffLogSender.this).isDSMStateOffline())
                            && Util.checkKeepLoginTime(DSMOffLogSender.this.context, false)
                            && fileNames != null && fileNames.length != 0)
                    {
                        // The loop walks the list taken here; fileNames is refreshed after a file is deleted
                        for (String fileName : fileNames)
                        {
                          String content = "";
                          try
                          {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(DSMOffLogSender.this.context.getExternalFilesDir(null) + DSMOffLogSender.getLogDirName() + fileName)));
                            // content holds the current file's unsent lines and is what the
                            // finally block writes back, so it starts empty for each file.
                            content = "";
                            while (true)
                            {
                              String line = reader.readLine();
                              if (line == null)
                                break;
                              // readLine already strips CR and LF, and blank lines are skipped
                              // here, so the split below yields exactly the stored entries.
                              if (line.isEmpty())
                                continue;
                              content = content + line + "\r\n";
                            }
                            if (!content.equals(""))
                            {
                              String[] lines = content.split("\r\n");
                              for (String entry : lines)
                              {
                                // Splits on the literal "||". Example: "a||b||c||d||e||f||g" gives
                                // 7 fields and is sent; "a||b||c||d||e||f||" gives 6, because
                                // split drops trailing empty strings, so it is not sent.
                                String[] fields = entry.split("\\|\\|");
                                DSMNetworkManager networkManager = new DSMNetworkManager(DSMOffLogSender.this.context);
                                if (fields.length == 7)
                                  networkManager.sendLog(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]);
                                DSMLogs.i(DSMOffLogSender.this.context, "DSMOffLogs", "DSMOffLogs Sended");
                                // The entry is removed whether or not it was sent, so a line
                                // without seven fields is dropped from the file; replace removes
                                // every identical copy at once.
                                content = content.replace(entry + "\r\n", "");
                                SystemClock.sleep(100L);
                              }
                            }
                            // Also true for a file that was empty or held only blank lines, so
                            // such a file is deleted without sending anything.
                            if (content.equals(""))
                            {
                              Log.i("DSMOffLogs", "DSMOffLogs Finished");
                              new File(DSMOffLogSender.this.context.getExternalFilesDir(null) + DSMOffLogSender.getLogDirName() + fileName).delete();
                              // Re-listing lets the while condition see when no files remain; the
                              // running for loop keeps using the old array.
                              fileNames = DSMOffLogSender.listLogFiles(DSMOffLogSender.this, logDir);
                            }
                            reader.close();
                          }
                          catch (FileNotFoundException e)
                          {
                            e.printStackTrace();
                            // return ends the thread, so the remaining files are retried at the
                            // next start.
                            return;
                          }
                          catch (IOException e)
                          {
                            e.printStackTrace();
                            DSMLog.i(DSMOffLogSender.this.context, DSMOffLogSender.this.TAG, Log.getStackTraceString(e));
                            try { reader.close(); } catch (IOException closeError) { closeError.printStackTrace(); }
                            // Leaves the for loop; the while condition is checked again and the
                            // same list is walked from its first name.
                            break;
                          }
                          catch (PacketException e)
                          {
                            // A failed send leaves the current and later lines in content, and the
                            // finally block writes them back so they are retried at the next start.
                            e.printStackTrace();
                            DSMLog.i(DSMOffLogSender.this.context, DSMOffLogSender.this.TAG, Log.getStackTraceString(e));
                            try
                            {
                              reader.close();
                            }
                            catch (IOException closeError)
                            {
                              closeError.printStackTrace();
                              DSMLog.i(DSMOffLogSender.this.context, DSMOffLogSender.this.TAG, Log.getStackTraceString(closeError));
                            }
                            return;
                          }
                          finally
                          {
                            // Lines not sent yet are written back to the file
                            if (!content.equals(""))
                            {
                              try
                              {
                                // FileWriter truncates the file, so it ends up holding only the
                                // unsent lines.
                                Writer writer = new FileWriter(DSMOffLogSender.this.context.getExternalFilesDir(null) + DSMOffLogSender.getLogDirName() + fileName);
                                try { writer.write(content); } finally { writer.close(); }
                              }
                              catch (IOException e)
                              {
                                e.printStackTrace();
                                DSMLog.i(DSMOffLogSender.this.context, DSMOffLogSender.this.TAG, Log.getStackTraceString(e));
                                // A break in finally overrides a pending return from the
                                // PacketException handler, so a failed write-back makes the thread
                                // go on with the while loop instead of ending.
                                break;
                              }
                            }
                          }
                        }
                    }
                  }
              }

            }
                );
                senderThread.start();
                // 1 is Service.START_STICKY, so the system may recreate the service after killing
                // it.
                return 1;

    }
    /**
     * Static accessor the Runnable uses to reach the service's policy manager.
     */
    public static DSMCustomPolicyManager getPolicyManager(DSMOffLogSender sender)
    {
        return sender.policyManager;
    }

    public static String[] listLogFiles(DSMOffLogSender sender, File file)
    {
        return sender.listFileNames(file);
    }
    /**
     * Returns null when the directory is missing or cannot be listed. The send loop treats null
     * like an empty list. Only files are listed: a folder can't be read as a log, and the send
     * loop would go round it forever.
     */
    public final String[] listFileNames(File file)
    {
    String[] fileNames = null;
    if ((file != null) && (file.exists()))
      fileNames = file.list((dir, name) -> new File(dir, name).isFile());
    return fileNames;
    }
    public static boolean ensureLogDirectory(Context context)
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state returns
        // false.
        boolean mounted = Environment.getExternalStorageState().equals("mounted");
        File file = null;
        if (mounted)
        {
            file = new File(context.getExternalFilesDir(null) + logDirName);
            if (!file.exists())
                return file.mkdirs();
            return true;
        }

        return false;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind; the service is driven only through start
        // commands.
        return null;
    }
}
