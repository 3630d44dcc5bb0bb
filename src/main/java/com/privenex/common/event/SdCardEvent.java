/*
 * BroadcastReceiver that hands a SdCardListener only the received intent's action string.
 */
package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SdCardEvent extends BroadcastReceiver {
    
    public static final String UNMOUNTED = "SdCardUnMounted";
    
    public SdCardListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, broadcasts are ignored.
        if (listener != null) 
            listener.isSdCardAction(intent.getAction());
    }
    
    public void setSdListener(SdCardListener listener) {
        this.listener = listener;
    }
}
