/*
 * Receives scan outcomes in the method shapes of the platform ScanCallback: batches, single
 * results and failure codes.
 */
package com.bradevik.android.ble.interfaces;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface SearchInterface{
    void onBatchScanResults(List<ScanResult> results);
    void onScanFailed(int errorCode);
    void onScanResult(int callbackType, ScanResult result);
}
