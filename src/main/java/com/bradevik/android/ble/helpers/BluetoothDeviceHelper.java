/*
 * Static helpers that ask the user to turn Bluetooth on, turn the default adapter off, and report
 * whether it is on; a device with no adapter counts as off.
 */
package com.bradevik.android.ble.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothDeviceHelper{
    public static final int REQUEST_ENABLE_BT = 1;

    public static void enableBluetooth(Activity activity) {
        if(!BluetoothDeviceHelper.isBluetoothEnable()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer reaches the activity's onActivityResult under REQUEST_ENABLE_BT,
            // so callers match on that constant.
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    public static void disableBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            mBluetoothAdapter.disable();
        }
    }

    public static boolean isBluetoothEnable() {
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}
