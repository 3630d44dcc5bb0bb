package com.privenex.filemanager;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * One row of the folder picker: the folder's path, its name ("..": the parent) and when it
 * changed.
 */
public class FileItem {
    public String m_strPath;
    public String m_strName;
    /** ms since the epoch, 0 when unknown */
    public long m_nUpdateTime;

    public String getFullFileName() {
        return m_strName;
    }

    /**
     * The change date and time in the device's format; "" when unknown.
     */
    public String getDateString(Context context) {
        if (m_nUpdateTime <= 0) {
            return "";
        }
        Date date = new Date(m_nUpdateTime);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
