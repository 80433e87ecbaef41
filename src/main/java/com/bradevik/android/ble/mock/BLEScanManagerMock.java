/*
 * Simulates a scan without Bluetooth hardware. Starting a scan launches a worker thread that
 * reports a fabricated ScanResult to the SearchInterface about once a second. A Handler runnable
 * ends the scan after SCAN_PERIOD. The worker reads scanning and scanId while the handler's thread
 * changes them, which is why both are volatile. Every stop, whether manual or timed, clears
 * pending handler callbacks and sends the stop-scan broadcast.
 */
package com.bradevik.android.ble.mock;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.bradevik.android.ble.interfaces.BLESearchInterface;
import com.bradevik.android.ble.interfaces.SearchInterface;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BLEScanManagerMock implements BLESearchInterface {

    private Handler handler = new Handler();
    private SearchInterface searchInterface;
    private Context context;
    private volatile boolean scanning;
    /**
     * Incremented on each start. A worker keeps the id it was started with, so a restart ends the
     * old worker even though scanning stays true.
     */
    private volatile int scanId;

    /**
     * Mock scan length in milliseconds, 3 seconds.
     */
    private static final long SCAN_PERIOD = 3000;

    public BLEScanManagerMock(Context context, SearchInterface searchInterface) {
        this.context = context;
        this.searchInterface = searchInterface;
    }

    @Override
    public void startScan() {
        scanLeDevice(true);
    }

    @Override
    public void stopScan() {
        scanLeDevice(false);
    }

    public void scanLeDevice(final boolean enable) {
        // Drops any earlier timeout, so a restart always gets a full 3 seconds.
        handler.removeCallbacksAndMessages(null);
        scanning = enable;
        if(enable) {
            scanId++;
            mockScanData();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(scanning) {
                        // Going through stopScan sends the stop broadcast the same way a manual
                        // stop does.
                        stopScan();
                    }
                }
            }, SCAN_PERIOD);
        } else {
            // Sent on every stop call, even when no scan was running.
            ServiceBroadcastSender.sendStopScanDevicesBroadcast(context, true);
        }
    }

    private void mockScanData() {
        final int id = scanId;
        Thread queueThread = new Thread() {
            @Override
            public void run() {
                // The loop ends as soon as the scan stops or a newer scan replaces this one.
                while (scanning && id == scanId) {
                    try {
                        sleep(1000, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchInterface.onScanResult(0, mockResult());

                }
            }
        };
        queueThread.start();
    }


    @TargetApi(Build.VERSION_CODES.M)
    private ScanResult mockResult() {
        ScanRecord scanRecord = null;
        Class<?> scanRecordClass = ScanRecord.class;
        try {
            // ScanRecord.parseFromBytes is hidden, so it is called through reflection
            Method method = scanRecordClass.getDeclaredMethod("parseFromBytes", byte[].class);
            scanRecord = (ScanRecord) method.invoke(null, new Object[] {new byte[] {0x02, 0x01, 0x06, 0x11, 0x06, (byte) 0x9c, 0x4a, 0x36, 0x3b, 0x40, 0x6f, 0x4b, (byte) 0xb7, (byte) 0x8b, 0x47, 0x0c, 0x11, 0x00, 0x69, 0x00, (byte) 0xf0, 0x0d, 0x09, 0x4d, 0x56, 0x20, 0x43, 0x72, 0x65, 0x73, 0x63, 0x65, 0x6e, 0x64, 0x6f, 0x05, 0x12, 0x18, 0x00, 0x28, 0x00, 0x02, 0x0a, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Arguments are device, scan record, RSSI and timestamp in nanoseconds. The device is null
        // and the other values are fixed, so every mock result is identical.
        return new ScanResult(null, scanRecord, -10, 1397545200000000L);
    }

}
