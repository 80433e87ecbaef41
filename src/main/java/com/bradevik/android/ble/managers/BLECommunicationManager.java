/*
 * Wraps one BluetoothGatt connection behind BLEConnectionInterface. It issues reads, writes and
 * notification changes, and forwards each GATT callback to the BLEInterface given at construction.
 * The bluetoothGatt field is set by connectBleDevice, refreshed by each connection and discovery
 * callback, then closed and cleared on disconnect. While it is null, most calls do nothing.
 * Characteristics are looked up by UUID in a default service unless a request names its own
 * service.
 */
package com.bradevik.android.ble.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bradevik.android.ble.interfaces.BLEConnectionInterface;
import com.bradevik.android.ble.interfaces.BLEInterface;
import com.bradevik.android.ble.models.communication.BleData;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;

import java.util.UUID;

public class BLECommunicationManager implements BLEConnectionInterface {

    /**
     * Null before connecting and after a disconnect, which isBluetoothStatusOk reports.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothAdapter bluetoothAdapter;
    private BLEInterface bleInterface;
    private Context context;

    @Override
    public boolean isBluetoothStatusOk() {
        return bluetoothAdapter != null && bluetoothGatt != null;
    }

    @Override
    public void connectBleDevice(ScanResult deviceScanResult) {
        // With autoConnect false, a direct connection attempt is made; its results arrive in
        // bluetoothGattCallback.
        bluetoothGatt = deviceScanResult.getDevice().connectGatt(context, false, bluetoothGattCallback);
    }

    @Override
    public void discoverService() {
        if (bluetoothGatt != null)
            bluetoothGatt.discoverServices();
    }

    @Override
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null)
            bluetoothGatt.readCharacteristic(characteristic);

    }

    @Override
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null)
            bluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public void disconnectDevice() {
        if (bluetoothGatt != null)
            bluetoothGatt.disconnect();
    }

    @Override
    public BluetoothGattCharacteristic prepareCharacteristic(BleData bleData) {
        String serviceUUID = "f0006900-110c-478b-b74b-6f403b364a9c";

        if (bleData.getServiceUUID() != null) {
            serviceUUID = bleData.getServiceUUID();
        }

        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        service = bluetoothGatt.getService(UUID.fromString(serviceUUID));

        if (service != null && service.getCharacteristics().size() > 0) {
            characteristic = service.getCharacteristic(UUID.fromString(bleData.getUUID()));
            if (characteristic != null && bleData.getData() != null) {
                characteristic.setValue(bleData.getData());
            }
        }

        return characteristic;
    }

    @Override
    public void setCharacteristicNotification(String characteristicUUID, boolean isActive) {
        BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(UUID.fromString("f0006900-110c-478b-b74b-6f403b364a9c"))
                .getCharacteristic(UUID.fromString(characteristicUUID));

        bluetoothGatt.setCharacteristicNotification(characteristic, isActive);

        BluetoothGattDescriptor bluetoothGattDescriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (bluetoothGattDescriptor != null) {
            bluetoothGattDescriptor.setValue(isActive ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

            bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
        }
    }

    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            bluetoothGatt = gatt;
            // Forwarding happens before a disconnected GATT is closed and cleared, so the listener
            // still receives the live gatt.
            bleInterface.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothProfile.STATE_DISCONNECTED && bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            bluetoothGatt = gatt;
            bleInterface.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            bleInterface.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            bleInterface.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            // Changes on the f0006903 characteristic, which LiveControlManager streams to, are
            // dropped. Write type 1 equals WRITE_TYPE_NO_RESPONSE, and such characteristics go to
            // a debug broadcast instead of the response queue.
            if (!characteristic.getUuid().toString().equalsIgnoreCase("f0006903-110c-478B-B74B-6F403B364A9C")) {
                if (characteristic.getWriteType() != 1) {
                    bleInterface.onCharacteristicChanged(gatt, characteristic);
                } else {
                    ServiceBroadcastSender.sendBroadcastToResponseReceiver(context,
                            ".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE",
                            characteristic.getUuid().toString(),
                            characteristic.getValue(), 0);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            bleInterface.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            bleInterface.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    /**
     * Nothing connects until connectBleDevice is called.
     */
    public BLECommunicationManager(Context context, BLEInterface bleManager, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bleInterface = bleManager;
        this.bluetoothAdapter = bluetoothAdapter;
    }

}
