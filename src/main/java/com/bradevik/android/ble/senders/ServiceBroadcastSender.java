/*
 * Results leave the service on two kinds of channel. One is the shared SERVICE_RESPONSE action,
 * where the event name travels in the ".service.device.acton" extra. The other is an intent whose
 * own action names the event: scan start, scan stop, or an action the caller passes in. Each
 * method ends in sendIntent, which calls the context directly, so callers must pass a non-null
 * context.
 */
package com.bradevik.android.ble.senders;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Sends results from the service side as broadcasts limited to this app; receivers filter on the action
 * string.
 */
public class ServiceBroadcastSender {

    public static final String TAG = ServiceBroadcastSender.class.getSimpleName();

    /**
     * This does not use SERVICE_RESPONSE. The given action becomes the intent action, with status,
     * payload and address as extras.
     */
    public static void sendBroadcastFromServiceToResponseReceiver(Context context, String action, String UUID, Parcelable object, int status){
        Intent intent = generateIntent(action);
        intent.putExtra(".service.device.status", status);
        intent.putExtra("BLE_OBJECT", object);
        intent.putExtra(".service.device.address", UUID);
        sendIntent(intent, context);
    }

    /**
     * SERVICE_RESPONSE receivers tell requests apart by the ".service.device.acton" extra holding
     * the original action.
     */
    public static void sendBroadcastToResponseReceiver(Context context, String action, String address, int status) {
        Intent responseIntent = new Intent(".ble.requests.action.SERVICE_RESPONSE");
        responseIntent.putExtra(".service.device.acton", action);
        responseIntent.putExtra(".service.device.address", address);
        responseIntent.putExtra(".service.device.status", status);
        sendIntent(responseIntent, context);
    }

    /**
     * Tags the ScanResult with the scan-start action name inside SERVICE_RESPONSE.
     * BluetoothService calls this once for each device it adds to its list during a scan.
     */
    public static void sendFoundDeviceToResponseReceiver(Context context, ScanResult device) {
        Intent responseIntent = new Intent(".ble.requests.action.SERVICE_RESPONSE");
        responseIntent.putExtra(".service.device.acton", ".ble.requests.action.ACTION_SCAN_START");
        responseIntent.putExtra("BLE_DEVICE", device);
        sendIntent(responseIntent, context);
    }

    /**
     * Sends the same ScanResult on its own scan-start action instead of through SERVICE_RESPONSE.
     */
    public static void sendFoundDeviceBroadcast(Context context, ScanResult device) {
        Intent intent = generateIntent(".ble.requests.action.ACTION_SCAN_START");
        intent.putExtra("BLE_DEVICE", device);
        sendIntent(intent, context);
    }

    public static void sendBroadcastFromService(Context context, String action, String address, int status) {
        Intent intent = new Intent(action);
        intent.putExtra(".service.device.address", address);
        intent.putExtra(".service.device.status", status);
        sendIntent(intent, context);
    }

    /**
     * Same as the address-only overload, but it also attaches raw bytes under the data key.
     */
    public static void sendBroadcastToResponseReceiver(Context context, String action, String UUID, byte[] data, int status) {
        Intent responseIntent = new Intent(".ble.requests.action.SERVICE_RESPONSE");
        responseIntent.putExtra(".service.device.acton", action);
        responseIntent.putExtra(".service.device.address", UUID);
        responseIntent.putExtra(".service.device.status", status);
        responseIntent.putExtra(".service.device.data", data);
        sendIntent(responseIntent, context);
    }

    /**
     * The scan state is a boolean under "ble.SCAN_STATUS", while the other status extras here are
     * ints.
     */
    public static void sendStopScanDevicesBroadcast(Context context, boolean status) {
        Intent intent = generateIntent(".ble.requests.action.ACTION_SCAN_STOP");
        intent.putExtra("ble.SCAN_STATUS", status);
        sendIntent(intent, context);
    }

    @NonNull
    private static Intent generateIntent(String action) {
        Intent responseIntent = new Intent();
        responseIntent.setAction(action);
        return responseIntent;
    }

    /**
     * setPackage limits delivery to receivers in this app's package.
     */
    private static void sendIntent(Intent intent, Context context) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
