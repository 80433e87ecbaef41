/*
 * Holds the script that BLECommunicationManagerMock replays. It has a Bluetooth status flag, a
 * flag for whether service discovery succeeds, and three queues: connection states, characteristic
 * responses and per-call delays in milliseconds. The setters keep the given list objects and the
 * getters return those same objects, so the mock's front removals drain the caller's own lists.
 * The lists must therefore be modifiable. A null list is treated as empty.
 */
package com.bradevik.android.ble.mock;

import com.bradevik.android.ble.models.communication.BLEState;
import com.bradevik.android.ble.models.communication.BleData;

import java.util.List;

public class BLEResponseMock {

    private boolean bluetoothStatus;
    private boolean serviceDiscovered;
    private List<BLEState> bleStates;
    private List<BleData> bleData;
    /**
     * One entry is consumed per mock operation, including notification requests. A null or
     * non-positive entry means no wait.
     */
    private List<Integer> delay;


    public boolean isBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(boolean bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public boolean isServiceDiscovered() {
        return serviceDiscovered;
    }

    public void setServiceDiscovered(boolean serviceDiscovered) {
        this.serviceDiscovered = serviceDiscovered;
    }

    public List<BLEState> getBleStates() {
        return bleStates;
    }

    public void setBleStates(List<BLEState> bleStates) {
        this.bleStates = bleStates;
    }

    public List<BleData> getBleData() {
        return bleData;
    }

    public void setBleData(List<BleData> bleData) {
        this.bleData = bleData;
    }

    public List<Integer> getDelay() {
        return delay;
    }

    public void setDelay(List<Integer> delay) {
        this.delay = delay;
    }
}
