/*
 * Builds explicit intents addressed to BluetoothService and delivers them with startService, so
 * despite the method names each call runs the service's onStartCommand rather than a broadcast.
 * The request overloads store the ServiceRequestType under the same key the service reads back
 * with getSerializableExtra, and add optional extras for a device address, a characteristic
 * string, a ScanResult or a Parcelable payload. Delivery is skipped when the context is null.
 */
package com.bradevik.android.ble.senders;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.bradevik.android.ble.requests.ReceiverDeviceStatusType;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.services.BluetoothService;

public class ApplicationToServiceSender {

    public static final String TAG = ApplicationToServiceSender.class.getSimpleName();

    /**
     * Only static helpers, so no instances are allowed.
     */
    private ApplicationToServiceSender() {
    }

    /**
     * Uses the device-status action with a type and a flag, and sets no SERVICE_REQUEST extra,
     * which is where the service reads its request type.
     */
    public static void sendBroadcast(Context context, ReceiverDeviceStatusType type, boolean status) {
        Intent intent = generateIntent(context, ".device.action.DEVICE_STATUS_CHANGE");
        intent.putExtra(".device.type", type);
        intent.putExtra(".device.status", status);
        sendIntent(intent, context);
    }

    /**
     * The service's EVENT_PAIR_DEVICE branch reads this ScanResult back from the BLE_DEVICE extra
     * and passes it to a new BLEActionsManager.
     */
    public static void sendBroadcastToServiceWithDevice(ServiceRequestType action, Context context, ScanResult device) {
        Intent intent = generateIntent(context, ".ble.requests.action.SERVICE_REQUEST");
        intent.putExtra(".ble.requests.action.SERVICE_REQUEST", action);
        intent.putExtra("BLE_DEVICE", device);
        sendIntent(intent, context);
    }

    public static void sendBroadcastToService(ServiceRequestType action, Context context) {
        Intent intent = generateIntent(context, ".ble.requests.action.SERVICE_REQUEST");
        intent.putExtra(".ble.requests.action.SERVICE_REQUEST", action);
        sendIntent(intent, context);
    }

    /**
     * The UUID argument is stored under the device address key.
     */
    public static void sendBroadcastToService(ServiceRequestType action, String UUID, Context context) {
        Intent intent = generateIntent(context, ".ble.requests.action.SERVICE_REQUEST");
        intent.putExtra(".ble.requests.action.SERVICE_REQUEST", action);
        intent.putExtra(".service.device.address", UUID);
        sendIntent(intent, context);
    }

    public static void sendBroadcastToService(ServiceRequestType action, String UUID, Parcelable object, Context context) {
        Intent intent = generateIntent(context, ".ble.requests.action.SERVICE_REQUEST");
        intent.putExtra(".ble.requests.action.SERVICE_REQUEST", action);
        intent.putExtra(".service.device.address", UUID);
        intent.putExtra("BLE_OBJECT", object);
        sendIntent(intent, context);
    }

    /**
     * The characteristic argument goes under the service uuid key, alongside the address and the
     * BLE_OBJECT payload.
     */
    public static void sendBroadcastToService(ServiceRequestType action, String UUID, String characteristic, Parcelable object, Context context) {
        Intent intent = generateIntent(context, ".ble.requests.action.SERVICE_REQUEST");
        intent.putExtra(".ble.requests.action.SERVICE_REQUEST", action);
        intent.putExtra(".service.device.address", UUID);
        intent.putExtra(".service.device.service.uuid", characteristic);
        intent.putExtra("BLE_OBJECT", object);
        sendIntent(intent, context);
    }

    /**
     * The explicit component is what routes the intent to BluetoothService; the action string only
     * labels it.
     */
    @NonNull
    private static Intent generateIntent(Context context, String SERVICE_REQUEST) {
        Intent intent = new Intent(context, BluetoothService.class);
        intent.setAction(SERVICE_REQUEST);
        return intent;
    }

    /**
     * A null context drops the request silently. If the service is not running, startService
     * creates it first, so onCreate and initService complete before onStartCommand sees this
     * intent.
     */
    private static void sendIntent(Intent intent, Context context) {
        if (context != null) {
            context.startService(intent);
        }
    }
}
