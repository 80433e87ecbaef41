/*
 * Contract for starting and stopping a Bluetooth LE device scan.
 */
package com.bradevik.android.ble.interfaces;

public interface BLESearchInterface {
    void startScan();
    void stopScan();
}
