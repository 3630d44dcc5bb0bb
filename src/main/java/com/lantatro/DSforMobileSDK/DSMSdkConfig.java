/*
 * Holds the options DSMPolicyManager reads during setup: serverID enables the server ID check,
 * ignoreSession goes to the network manager, and tryAutoLogin labels login logs.
 */
package com.lantatro.DSforMobileSDK;

import android.content.Context;

public class DSMSdkConfig {
    public Context context = null;
    public String serverID = null;
    public boolean ignoreSession = false;
    public boolean tryAutoLogin = false;

    public void setLibLogEnable(Context context) {
        new DSMSecurityManager(context).setLibLogEnable();
    }
}
