package com.lantatro.dsmobile.utils;

/**
 * The app's name for the SDK's NetworkUtil.
 */
public class NetworkUtil extends com.lantatro.DSforMobileSDK.utils.NetworkUtil {
}
