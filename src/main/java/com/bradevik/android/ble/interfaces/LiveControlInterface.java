/*
 * A live control session: start, cancel, take settings responses and accept new preview bytes.
 */
package com.bradevik.android.ble.interfaces;

import com.bradevik.android.ble.models.characteristic.SettingsModel;

public interface LiveControlInterface {
    boolean start();
    boolean cancel();
    void response(SettingsModel settings);
    void setNewPreview(byte[] characteristics);
}
