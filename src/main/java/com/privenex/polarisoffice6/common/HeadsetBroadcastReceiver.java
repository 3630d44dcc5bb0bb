/*
 * Watches headset plug broadcasts. When a headset this receiver saw plugged in is unplugged, it
 * sends an empty message with what 0 to the handler.
 */
package com.privenex.polarisoffice6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class HeadsetBroadcastReceiver extends BroadcastReceiver {
    public boolean wasPlugged = false;
    public Handler handler = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if(Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action) == false) {
            return;
        }
        
        // Broadcasts without a state extra are ignored. State 1 arms wasPlugged, and state 0 fires
        // once per plug, so an unplug seen before any plug sends nothing.
        if(intent.hasExtra("state")){
            switch(intent.getIntExtra("state", 0)){
            case 0:
                if(wasPlugged == true) {
                    handler.sendEmptyMessage(0);
                    wasPlugged = false;
                }
                break;
            case 1:
                wasPlugged = true;
                break;
            case 2:
                break;
            default:
                break;
            }
        }
    }

    /**
     * Must be set before a plug is followed by an unplug, since state 0 then sends through this
     * handler.
     */
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
}
