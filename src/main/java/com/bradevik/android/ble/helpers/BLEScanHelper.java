/*
 * Static checks over Bluetooth LE scan data: whether a device is already in a list, matched by
 * address with case ignored, and whether a scan result advertises either of two fixed service
 * UUIDs. No state is shared.
 */
package com.bradevik.android.ble.helpers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import java.util.List;

public class BLEScanHelper {
    public static boolean isNewDeviceOnDevicesList(List<BluetoothDevice> existingDevices, BluetoothDevice newDevice, boolean removeDuplicates) {
        boolean isDeviceOnList = false;
        // With removeDuplicates true the search is skipped and false is returned; a null address
        // on either side never matches.
        if (!removeDuplicates) {
            for (BluetoothDevice device : existingDevices) {
                if (device.getAddress() != null && newDevice.getAddress() != null &&
                        device.getAddress().equalsIgnoreCase(newDevice.getAddress())) {
                    isDeviceOnList = true;
                    break;
                }
            }
        }
        return isDeviceOnList;
    }

    public static boolean isCrescendoDevice(ScanResult scanResult) {
        // A null result, scan record or UUID list gives false.
        if (scanResult != null && scanResult.getScanRecord() != null && scanResult.getScanRecord().getServiceUuids() != null) {
            for (ParcelUuid parcelUuid : scanResult.getScanRecord().getServiceUuids()) {
                if (parcelUuid.toString().equalsIgnoreCase("f0006900-110c-478b-b74b-6f403b364a9c")
                        || parcelUuid.toString().equalsIgnoreCase("00006900-0000-1000-8000-00805f9b34fb")) {
                    return true;
                }
            }
        }
        return false;
    }
}
