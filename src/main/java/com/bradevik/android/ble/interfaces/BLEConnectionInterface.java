/*
 * Contract for a GATT connection: connect to a scanned device, discover services, turn BleData
 * into a characteristic to read or write, toggle notifications by name, check Bluetooth status and
 * disconnect.
 */
package com.bradevik.android.ble.interfaces;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;

import com.bradevik.android.ble.models.communication.BleData;

public interface BLEConnectionInterface {
    void connectBleDevice(ScanResult device);
    BluetoothGattCharacteristic prepareCharacteristic(BleData data);
    void readCharacteristic(BluetoothGattCharacteristic characteristic);
    void writeCharacteristic(BluetoothGattCharacteristic characteristic);
    void setCharacteristicNotification(String name, boolean enabled);
    void discoverService();
    boolean isBluetoothStatusOk();
    void disconnectDevice();
}
