package com.privenex.util;

import com.privenex.base.CMLog;

/**
 * Looks up activities by class name, so a screen can be named without the caller depending on
 * it; a build without the screen gets null. The file manager's folder picker goes by two names:
 * FmFileSelectActivity is this build's FileListActivity.
 */
public class PhExternalClassUtil {

    public static Class<?> getActivityClass(String className) {
        if ("com.privenex.filemanager.FmFileSelectActivity".equals(className))
            className = "com.privenex.filemanager.FileListActivity";
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            CMLog.e("PhExternalClassUtil", "no activity " + className);
            return null;
        }
    }
}
