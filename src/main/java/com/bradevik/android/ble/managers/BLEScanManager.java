/*
 * Runs a Bluetooth LE scan on the adapter it is given and forwards every result, batch and failure
 * unchanged to the SearchInterface passed in. startScan must run first: it fetches the scanner
 * from the adapter and builds low-latency settings. Until then the scanner is null, and stopScan
 * or scanLeDevice only clear pending handler callbacks. A Handler-posted runnable ends each scan
 * after SCAN_PERIOD. Both this timed stop and a manual stop send the stop-scan broadcast through
 * ServiceBroadcastSender.
 */
package com.bradevik.android.ble.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import com.bradevik.android.ble.interfaces.BLESearchInterface;
import com.bradevik.android.ble.interfaces.SearchInterface;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;

import java.util.List;

public class BLEScanManager implements BLESearchInterface {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private ScanSettings settings;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * this manager, so construction must happen on a thread that has one.
     */
    private Handler handler = new Handler();
    private SearchInterface searchInterface;
    private Context context;

    /**
     * Scan length in milliseconds, so each scan runs for 8 seconds unless it is stopped sooner.
     */
    private static final long SCAN_PERIOD = 8000;

    public BLEScanManager(Context context, SearchInterface searchInterface, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.searchInterface = searchInterface;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public void startScan() {
        initBLEScanner();
        initSettingsBuilder();
        scanLeDevice(true);
    }

    @Override
    public void stopScan() {
        scanLeDevice(false);
    }

    private void initBLEScanner() {
        this.bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
    }

    private void initSettingsBuilder() {
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }

    public void scanLeDevice(final boolean enable) {
        // Nothing happens, not even the stop broadcast, unless isEnabled() returns true. This call
        // does not switch Bluetooth on.
        if (bluetoothAdapter.isEnabled()) {
                // Clearing every pending message leaves at most one timeout queued. A restart at,
                // say, 5 seconds into a scan gets a full 8-second window counted from the new
                // start.
                handler.removeCallbacksAndMessages(null);
                if (enable) {
                    // stop the scan automatically once the scan period has passed
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runnable is removed when a manual stop or a new start happens
                            // before it runs.
                            if (bluetoothLeScanner != null) {
                                try {
                                    bluetoothLeScanner.stopScan(scanCallback);
                                } catch (IllegalStateException e) {
                                    return;
                                } finally {
                                    // The finally block runs even after the return in the catch,
                                    // so the stop broadcast goes out whether stopScan succeeded or
                                    // threw IllegalStateException.
                                    ServiceBroadcastSender.sendStopScanDevicesBroadcast(context, true);
                                }
                            }
                        }
                    }, SCAN_PERIOD);

                    if (bluetoothLeScanner != null) {
                        // Null filters mean every advertising device is reported. The same
                        // scanCallback instance must be used here and in stopScan, because the
                        // scanner identifies the scan by its callback.
                        bluetoothLeScanner.startScan(null, settings, scanCallback);
                    }
                } else {
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScan(scanCallback);
                        ServiceBroadcastSender.sendStopScanDevicesBroadcast(context, true);
                    }
                }
            }
    }

    /**
     * Kept as a single field so that start and stop refer to the same callback object.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            searchInterface.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            searchInterface.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            searchInterface.onScanFailed(errorCode);
        }
    };



}
