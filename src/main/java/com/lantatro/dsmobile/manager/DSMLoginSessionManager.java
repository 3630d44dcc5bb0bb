/*
 * Runs as a started Android service that refuses binding and only logs its start and destruction.
 * START_STICKY asks the system to recreate it after its process is killed.
 */
package com.lantatro.dsmobile.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantatro.dsmobile.utils.DSMLogs;

public class DSMLoginSessionManager extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DSMLogs.i(null, "DSMLoginSessionManager", "DSMLoginSessionManager Service Destroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DSMLogs.i(null, "DSMLoginSessionManager", "DSMLoginSessionManager Service Start()");
        return START_STICKY;
    }
}
