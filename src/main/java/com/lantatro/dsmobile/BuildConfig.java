package com.lantatro.dsmobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.lantatro.dsmobile";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.5.174";
    public static final int VERSION_CODE = 28;
}
