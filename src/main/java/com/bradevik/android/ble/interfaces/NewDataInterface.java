/*
 * Single callback telling the listener that new data is available.
 */
package com.bradevik.android.ble.interfaces;

public interface NewDataInterface {
    void onNewData();
}
