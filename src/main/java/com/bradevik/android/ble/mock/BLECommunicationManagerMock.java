/*
 * Stands in for a real GATT connection by replaying a script held in a BLEResponseMock. Each
 * operation takes the next delay from the script on the caller's thread. It then starts a new
 * thread that sleeps for that delay and calls the matching BLEInterface callback, always with a
 * null gatt argument. States and responses are popped from the front of the script's lists, so
 * calls must come in the order the script was written for. Because every call sleeps on its own
 * thread, callbacks arrive off the caller's thread and can overtake each other when a later call
 * has a shorter delay.
 */
package com.bradevik.android.ble.mock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;

import com.bradevik.android.ble.interfaces.BLEConnectionInterface;
import com.bradevik.android.ble.interfaces.BLEInterface;
import com.bradevik.android.ble.models.communication.BLEState;
import com.bradevik.android.ble.models.communication.BleData;

public class BLECommunicationManagerMock implements BLEConnectionInterface {

    private BLEInterface bleInterface;
    private BLEResponseMock bleResponseMock;
    private BluetoothGattCharacteristic gattCharacteristic;

    /**
     * Action codes decoded by runAction. STATE_NOTIFICATION has no case there, so a notification
     * request only consumes a delay and triggers no callback.
     */
    private final int STATE_CHANGE = 0;
    private final int STATE_DISCOVERED = 1;
    private final int STATE_READ = 2;
    private final int STATE_WRITE = 3;
    private final int STATE_NOTIFICATION = 4;

    public BLECommunicationManagerMock(BLEInterface bleInterface, BLEResponseMock response) {
        this.bleInterface = bleInterface;
        this.bleResponseMock = response;
    }

    @Override
    public boolean isBluetoothStatusOk() {
        return bleResponseMock.isBluetoothStatus();
    }

    @Override
    public void connectBleDevice(ScanResult deviceScanResult) {
        // Connect and disconnect both replay STATE_CHANGE, so each one pops the next scripted
        // BLEState. The scan result is not used.
        delayThread(STATE_CHANGE, delay());
    }

    @Override
    public void discoverService() {
        delayThread(STATE_DISCOVERED, delay());
    }

    @Override
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        delayThread(STATE_READ, delay());
    }

    @Override
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        delayThread(STATE_WRITE, delay());
    }

    @Override
    public void disconnectDevice() {
        delayThread(STATE_CHANGE, delay());
    }

    @Override
    public BluetoothGattCharacteristic prepareCharacteristic(BleData currentRequest) {
        // Returns the one characteristic given to setGattCharacteristic whatever the request is,
        // and returns null until that setter has been called.
        return gattCharacteristic;
    }

    @Override
    public void setCharacteristicNotification(String characteristicUUID, boolean enabled) {
        delayThread(STATE_NOTIFICATION, delay());
    }

    public void setGattCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
    }

    private void stateChange() {
        BLEState bleState = getNextStatus();
        if(bleState != null) {
            // Status and new state both come from the popped BLEState. An exhausted script fires
            // no callback at all.
            bleInterface.onConnectionStateChange(null, bleState.getStatus(), bleState.getState());
        }
    }

    private void responseRead() {
        BleData bleData = getNextResponse();
        if(bleData != null) {
            // The popped BleData only decides whether a callback fires. The characteristic passed
            // is the preset one, and the status is always 0, the value of GATT_SUCCESS.
            bleInterface.onCharacteristicRead(null, prepareCharacteristic(bleData), 0);
        }
    }

    private void responseWrite() {
        BleData bleData = getNextResponse();
        if(bleData != null) {
            bleInterface.onCharacteristicWrite(null, prepareCharacteristic(bleData), 0);
        }
    }

    private void serviceDiscover() {
        // Reports status 0 when the script says discovery succeeded and 1 otherwise. This does not
        // consume any list entry.
        bleInterface.onServicesDiscovered(null, (bleResponseMock.isServiceDiscovered()) ? 0 : 1);
    }

    /**
     * Synchronized so that two delay threads cannot pop the same entry. remove(0) changes the
     * caller's list, so a fixed-size list from Arrays.asList would throw
     * UnsupportedOperationException here.
     */
    private synchronized BLEState getNextStatus() {
        if(bleResponseMock == null || bleResponseMock.getBleStates() == null || bleResponseMock.getBleStates().isEmpty()) {
            return null;
        }
        return bleResponseMock.getBleStates().remove(0);
    }

    private synchronized BleData getNextResponse() {
        if(bleResponseMock == null || bleResponseMock.getBleData() == null || bleResponseMock.getBleData().isEmpty()) {
            return null;
        }
        return bleResponseMock.getBleData().remove(0);
    }


    private void delayThread(final int action, final int delay) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short. The action still runs right away.
                    e.printStackTrace();
                }
                runAction(action);
            }
        };
        thread.start();
    }

    private void runAction(int action) {
        switch (action) {
            case STATE_CHANGE:
                stateChange();
                break;
            case STATE_DISCOVERED:
                serviceDiscover();
                break;
            case STATE_READ:
                responseRead();
                break;
            case STATE_WRITE:
                responseWrite();
                break;
        }
    }

    /**
     * Worked example: a delay list of [500, null, -3] yields 500, then 0, then 0, and yields 0 for
     * every call once the list is empty.
     */
    private synchronized int delay() {
        int delay = 0;
        if(bleResponseMock != null && bleResponseMock.getDelay() != null && !bleResponseMock.getDelay().isEmpty()) {
            Integer value = bleResponseMock.getDelay().remove(0);
            delay = (value != null && value > 0) ? value : delay;
        }
        return delay;
    }

}
