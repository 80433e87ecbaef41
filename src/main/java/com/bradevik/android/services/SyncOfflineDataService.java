/*
 * Runs a SyncOfflineDataManager as a started service. The manager is created on the first start
 * command and reused after that. Each later start command begins syncing only when no sync is in
 * progress, and the service stops itself when the manager reports that it has finished. Bound
 * in-process clients get the service instance through LocalBinder.
 */
package com.bradevik.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bradevik.android.callbacks.SyncOfflineCallback;
import com.bradevik.android.handlers.DatabaseHandler;
import com.bradevik.android.managers.SyncOfflineDataManager;

public class SyncOfflineDataService extends Service {
    private SyncOfflineDataManager syncOfflineDataManager;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Returns the running instance itself, so in-process callers can call its methods
         * directly.
         */
        public SyncOfflineDataService getService() {
            return SyncOfflineDataService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creating the manager once keeps its in-progress state across repeated start commands,
        // which the check below relies on.
        if(syncOfflineDataManager == null){
            syncOfflineDataManager = new SyncOfflineDataManager(this, new DatabaseHandler(this), new SyncOfflineCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int leftSessionsSize) {

                }

                @Override
                public void onFinish() {
                    // stopSelf() without a start id stops the service even if more start commands
                    // arrived while the sync was running.
                    stopSelf();
                }
            });
        }
        if(!syncOfflineDataManager.isSyncingInProgress()){
            syncOfflineDataManager.startSyncing();
        }
        // START_STICKY asks the system to recreate the service if it is killed. The intent may
        // then be null, but this method never reads it.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
