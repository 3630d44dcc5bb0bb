package com.privenex.util;

import com.privenex.base.CMLog;

/**
 * Looks up activities by class name, so a screen can be named without the caller depending on
 * it; a build without the screen gets null.
 */
public class PhExternalClassUtil {

    public static Class<?> getActivityClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            CMLog.e("PhExternalClassUtil", "no activity " + className);
            return null;
        }
    }
}
