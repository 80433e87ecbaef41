/*
 * A file transfer that starts, cancels, and takes command responses.
 */
package com.bradevik.android.ble.interfaces;

import com.bradevik.android.ble.models.characteristic.CommandModel;

public interface FileSenderInterface {
    boolean start();
    boolean cancel();
    void response(CommandModel commandModel);
}
