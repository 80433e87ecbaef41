/*
 * Filters BLE response broadcasts for settings payloads and republishes them as
 * SettingsModelWrapper values tagged with the device address. onReceive checks the action first
 * and then the payload type. It pushes the result into a PublishRelay that onSettingsChanged
 * exposes to subscribers.
 */
package com.bradevik.android.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay.PublishRelay;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.models.SettingsModelWrapper;

import rx.Observable;

public class VelvaRenSettingsBroadcast extends BroadcastReceiver {

    private PublishRelay<SettingsModelWrapper> settingsChanged;

    public VelvaRenSettingsBroadcast() {
        settingsChanged = PublishRelay.create();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();


        if(isResponseAction(action)) {
            // A missing BLE_OBJECT extra, or one of another Parcelable type, fails the instanceof
            // test, so the broadcast is dropped without emitting.
            if(!(intent.getParcelableExtra("BLE_OBJECT") instanceof SettingsModel)) return;
            settingsChanged.call(SettingsModelWrapper.create(
                    intent.getExtras().getString(".service.device.address"),
                    (SettingsModel) intent.getParcelableExtra("BLE_OBJECT"))
            );
        }
    }

    public Observable<SettingsModelWrapper> onSettingsChanged() {
        return settingsChanged;
    }

    /**
     * Matches five response actions, ignoring case: notify, write, read, and both no-response
     * actions all qualify.
     */
    private boolean isResponseAction(String action) {
        return (
                action.equalsIgnoreCase(".ble.action.BLE_NOTIFY") ||
                        action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE") ||
                        action.equalsIgnoreCase(".ble.action.BLE_WRITE") ||
                        action.equalsIgnoreCase(".ble.action.BLE_READ") ||
                        action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE")
        );
    }
}
