/*
 * Buffers lines of text in a temporary file under the print path and reads them back in order.
 * Lines are written with add, then finishAdd closes the writer so its buffered output reaches the
 * file. Calls to get then read one line at a time through a reader opened on first use. Calling
 * reset restarts reading from the top, and delete removes the file.
 */
package com.privenex.document.text.manager;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.porting.PLFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stores lines in a temporary file and reads them back one by one.
 */
public class LineList {
    public final String tag = getClass().getSimpleName();

    public BufferedWriter writer = null;
    public BufferedReader reader = null;
    public String filePath = null;

    public LineList () {
        File file = new PLFile(CMDefine.OfficeDefaultPath.getPrintPath());
        if(!file.exists()) {
            if(!file.mkdirs()) {
                CMLog.e(tag, "[LineList] " + file.getAbsolutePath() + " mkdirs fail.");
            }
        }

        // The millisecond timestamp makes each list's file name distinct, unless two lists are
        // created in the same millisecond.
        filePath = file.getAbsolutePath() + "/text_" + System.currentTimeMillis();
        try {
            // If opening fails, writer stays null and add quietly writes nothing.
            writer = new BufferedWriter(new FileWriter(filePath));
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    /**
     * @brief add line
     * @param str line string
     */
    public void add(String str) {
        try {
            if(writer != null) {
                writer.write(str);
                // newLine adds the platform line separator, which readLine strips again in get.
                writer.newLine();
            }
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    /**
     * @brief delete file
     */
    public void delete() {
        // The reader is closed first so the file is not held open while it is deleted.
        reset();
        File file = new PLFile(filePath);
        if(file.exists()) {
            if(!file.delete()) {
                CMLog.e(tag, "[delete] " + file.getAbsolutePath() + " could not delete.");
            }
        }
    }

    /**
     * @brief finish adding
     */
    public void finishAdd() {
        try {
            if(writer != null) {
                writer.close();
                // Clearing writer makes a second finishAdd call do nothing.
                writer = null;
            }
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    public String get() {
        String str = null;

        try {
            if(reader == null) {
                reader = new BufferedReader(new FileReader(filePath));
            }

            // Returns null once every line has been read, and also after an IOException.
            str = reader.readLine();
        } catch(IOException e) {
            CMLog.trace(e.getStackTrace());
        }
        return str;
    }


    public void reset() {
        try {
            if(reader != null) {
                reader.close();
                // A null reader makes the next get open the file again from its first line.
                reader = null;
            }
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
    }
}
