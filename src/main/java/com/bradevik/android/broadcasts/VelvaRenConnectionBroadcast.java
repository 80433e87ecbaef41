/*
 * Turns BLE connection-loss broadcasts into a stream of status values for Rx subscribers. Each
 * instance owns one PublishRelay: onReceive pushes into it and onConnecttionStatusChanged exposes
 * it. Only subscribers attached before a broadcast arrives see that broadcast.
 */
package com.bradevik.android.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay.PublishRelay;

import rx.Observable;

public class VelvaRenConnectionBroadcast extends BroadcastReceiver {

    private PublishRelay<Boolean> connectionStatus;

    public VelvaRenConnectionBroadcast() {
        connectionStatus = PublishRelay.create();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the disconnect and connect-fail actions emit, and both emit false; every other
        // action is ignored.
        if(isConnectionStatusChanged(action))
            connectionStatus.call(false);
    }

    public Observable<Boolean> onConnecttionStatusChanged() {
        return connectionStatus;
    }

    private boolean isConnectionStatusChanged(String action) {
        return
                (
                        action.equalsIgnoreCase(".ble.action.BLE_DISCONNECTED") ||
                        action.equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")
                );

    }
}
