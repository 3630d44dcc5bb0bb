/*
 * BroadcastReceiver that passes each received intent, together with its Context, to a
 * FindByPositionListener set after construction.
 */
package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FindByPositionEvent extends BroadcastReceiver {
    
    public static final String SELECT_FILE = "filepath";
    
    public FindByPositionListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.isFindByPositionAction(context, intent);
        }
    }
    
    public void setFindByPositionListener(FindByPositionListener listener) {
        this.listener = listener;
    }
}
