/*
 * Asks a separate app's OAuth service to issue or remove a token for the calling app. Each static
 * method builds a string map tagged with a "Type" and the caller's package name, attaches it as
 * the "RequestOAuth" extra, and starts the service by explicit component. No reply comes back
 * through these methods; any answer must arrive by another path.
 */
package com.cyrivan.smartwork.OAuth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public  class RequestService {

    public static Boolean RemoveToken(Context mContext)
    {
        String Action = "com.cyrivan.smartwork.neosoauth";
        // The target class is the fixed package string plus ".oauth.RequestService", so package
        // and class are always the same pair.
        String ClassName = Action + ".oauth.RequestService";

        HashMap<String, String> Data = new HashMap<String, String>();
        Data.put("Type","Remove");
        Data.put("PackageName",mContext.getPackageName());

        Intent RequestService = new Intent();
        RequestService.putExtra("RequestOAuth",Data);
        RequestService.setComponent(new ComponentName(Action, ClassName));
        mContext.startService(RequestService);
        // Returns true whether or not startService found or started the service, because its
        // result is ignored.
        return true;
    }

    public static Boolean RequestToken(Context mContext, String IntentAction) {
        String Action = "com.cyrivan.smartwork.neosoauth";
        String ClassName = Action + ".oauth.RequestService";

        HashMap<String, String> Data = new HashMap<String, String>();
        Data.put("Type","Request");
        Data.put("PackageName",mContext.getPackageName());
        // Unlike the removal request, this map also carries the caller-chosen action string
        // alongside the type and package name.
        Data.put("IntentAction", IntentAction);

        Intent RequestService = new Intent();
        RequestService.putExtra("RequestOAuth",Data);
        RequestService.setComponent(new ComponentName(Action, ClassName));
        mContext.startService(RequestService);
        return true;
    }

}
