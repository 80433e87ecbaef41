/*
 * Builds IntentFilter objects for sets of broadcast action strings that begin with ".ble.". A
 * receiver registered with one of them gets only broadcasts whose action exactly equals one of
 * those strings. Each call creates a new filter. initIntentFilterGlobal and syncIntentFileter add
 * the same eight actions. initIntentFilter drops the disconnected and connect-fail actions.
 * connectionIntentFilter covers only connection state. velvaRenFilter covers read, write, notify
 * and the two connection-loss actions.
 */
package com.bradevik.android.helpers;

import android.content.IntentFilter;

public class IntentFilterUtils {

    public static IntentFilter initIntentFilterGlobal() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE");
        intentFilter.addAction(".ble.action.BLE_TIME_OUT");
        return intentFilter;
    }

    /**
     * A receiver using this filter is not told of disconnects or failed connections.
     */
    public static IntentFilter initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE");
        intentFilter.addAction(".ble.action.BLE_TIME_OUT");
        return intentFilter;
    }

    /**
     * Only the connected, disconnected and connect-fail actions, with no data traffic.
     */
    public static IntentFilter connectionIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_CONNECTED");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        return intentFilter;
    }

    /**
     * Same actions as initIntentFilterGlobal but built separately, so editing one method leaves
     * the other unchanged.
     */
    public static IntentFilter syncIntentFileter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE");
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE");
        intentFilter.addAction(".ble.action.BLE_TIME_OUT");
        return intentFilter;
    }

    /**
     * Unlike the other data filters, this one has no service no-response or time-out actions.
     */
    public static IntentFilter velvaRenFilter() {
        IntentFilter filterRefreshUpdate = new IntentFilter();
        filterRefreshUpdate.addAction(".ble.action.BLE_READ");
        filterRefreshUpdate.addAction(".ble.action.BLE_WRITE");
        filterRefreshUpdate.addAction(".ble.action.BLE_DISCONNECTED");
        filterRefreshUpdate.addAction(".ble.action.BLE_CONNECT_FAIL");
        filterRefreshUpdate.addAction(".ble.action.BLE_NOTIFY");
        return filterRefreshUpdate;
    }
}
