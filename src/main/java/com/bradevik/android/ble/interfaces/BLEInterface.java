/*
 * Callbacks with the same signatures as the platform BluetoothGattCallback events for connection,
 * service discovery, characteristics and descriptors, plus a query for whether a device is
 * connected.
 */
package com.bradevik.android.ble.interfaces;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface BLEInterface {

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    /**
     * status is the GATT operation status and newState a connection state, as in the platform
     * callback.
     */
    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void onServicesDiscovered(BluetoothGatt gatt, int status);

    boolean isDeviceConnected();
}
