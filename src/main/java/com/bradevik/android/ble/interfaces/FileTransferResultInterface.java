/*
 * Callbacks reporting a file transfer's success, coded failure and progress.
 */
package com.bradevik.android.ble.interfaces;

public interface FileTransferResultInterface {
    void success(byte[] fileName);
    void fail(int errorCode, String msg);
    void progress(int progress, int outOf);
}
