/*
 * Asks ConnectivityManager for the active network and reduces it to one of the four codes below; a
 * missing service or an unconnected network both count as not connected.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state of the device.
 */
public class NetworkUtil {

    /**
     * Only 0 means offline, so a caller can test for any connection with a non-zero check.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * 0 when there is no connected network, else the type of the active one.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NOT_CONNECTED;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null answer means there is no default network, and one that is still connecting counts
        // as offline too.
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // Any connected type other than Wi-Fi or mobile lands here.
        return TYPE_OTHER;
    }
}
