/*
 * Splits BLE broadcasts into two Rx streams for a vibe sync: connection loss goes to
 * connectionStatus and raw response intents go to syncStatus. Disconnect and connect-fail are
 * checked first, so an intent matching both groups goes only to the connection stream. Anything
 * else is logged and dropped.
 */
package com.bradevik.android.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay.PublishRelay;

import rx.Observable;

import timber.log.Timber;

public class VibeSyncBroadcast extends BroadcastReceiver {

    private PublishRelay<Boolean> connection;
    private PublishRelay<Intent> syncResponse;
    /**
     * Holds the action of the most recent broadcast and is overwritten on every onReceive.
     */
    private String action;

    public VibeSyncBroadcast() {
        connection = PublishRelay.create();
        syncResponse = PublishRelay.create();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();

        if(
                action.equalsIgnoreCase(".ble.action.BLE_DISCONNECTED") ||
                action.equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")
        ) {
            Timber.d("SYNC_VIBE wtf! disconnect");

            // Always emits false; nothing in this class emits true.
            connection.call(false);
        }else if(isResponseAction(action)) {
            Timber.d("SYNC_VIBE send response action");
            // The whole Intent is forwarded so subscribers can read whatever extras the response
            // carries.
            syncResponse.call(intent);
        }
        else
            Timber.d("SYNC_VIBE wtf! status");
    }

    public Observable<Boolean> connectionStatus() {
        return connection;
    }

    public Observable<Intent> syncStatus() {
        return syncResponse;
    }

    /**
     * Same action set as the response check in VelvaRenSettingsBroadcast; case is ignored.
     */
    private boolean isResponseAction(String action) {
        return action.equalsIgnoreCase(".ble.action.BLE_NOTIFY") ||
                (
                        action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE") ||
                        action.equalsIgnoreCase(".ble.action.BLE_WRITE") ||
                        action.equalsIgnoreCase(".ble.action.BLE_READ") ||
                        action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE")
                );
    }
}
