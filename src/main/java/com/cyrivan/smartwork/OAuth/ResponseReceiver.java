/*
 * Receives the OAuth service's reply and forwards it inside the app. It reads the "ResponseOAuth"
 * map and republishes its result and token strings as a local "ReceivedOAuth" broadcast.
 */
package com.cyrivan.smartwork.OAuth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

public class ResponseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> Data =(HashMap<String, String>) intent.getSerializableExtra("ResponseOAuth");
        // Both keys must be present in the map, since calling toString() on a missing value
        // throws.
        String sResult = Data.get("OAuthResult").toString();
        String sTokenA = Data.get("OAuthToKen").toString();


        Intent intentReceiver = new Intent("ReceivedOAuth");
        intentReceiver.putExtra("OAuthResult", sResult);
        intentReceiver.putExtra("OAuthToKen", sTokenA);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceiver);
    }
}
