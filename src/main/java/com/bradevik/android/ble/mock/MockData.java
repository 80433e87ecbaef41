/*
 * Holds two mutable public static fields: a boolean that defaults to false and a fixed
 * address-style string.
 */
package com.bradevik.android.ble.mock;

public class MockData {
    public static boolean isBluetoothDeviceOnDevice = false;
    public static String DEVICE_DATA_MOCK = "00:00:00:00:00";
}
