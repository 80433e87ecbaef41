/*
 * Identifies which status (Bluetooth, internet, location or BLE device) a device status change
 * intent carries.
 */
package com.bradevik.android.ble.requests;

public enum ReceiverDeviceStatusType {
    STATUS_BLUETOOTH,
    STATUS_INTERNET,
    STATUS_LOCATION,
    STATUS_BLE_DEVICE
}
