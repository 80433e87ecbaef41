/*
 * String keys for intent actions and extras that report device status and scan changes.
 */
package com.bradevik.android.ble.keys;

/**
 * Keys for communication between external components of ble handlers
 */

public class DevicesKeys {
    public static final String ARG_BLE_DEVICE_NAME     = ".bleDevice.name";
    /**
     * This ARG_ACTION_EVENT holds a different string from RequestKeys.ARG_ACTION_EVENT despite the
     * shared name.
     */
    public static final String ARG_ACTION_EVENT        = ".device.action.DEVICE_STATUS_CHANGE";
    public static final String ARG_ACTION_SCAN_EVENT   = ".device.action.DEVICE_SCAN_CHANGE";
    public static final String ARG_DEVICE_TYPE         = ".device.type";
    public static final String ARG_DEVICE_STATUS       = ".device.status";
}
