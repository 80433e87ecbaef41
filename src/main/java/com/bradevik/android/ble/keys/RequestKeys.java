/*
 * String constants used as intent actions and extra keys for service requests, their responses,
 * scan control and GATT events such as notify, read, write, connect, disconnect, timeout and
 * service discovery.
 */
package com.bradevik.android.ble.keys;

/**
 * Keys for receiving broadcast messages after service requests
 */

public class RequestKeys {
    /**
     * ARG_ACTION_EVENT and ACTION_SERVICE hold the same string, so either name matches the same
     * action.
     */
    public static final String ARG_ACTION_EVENT        = ".ble.requests.action.SERVICE_REQUEST";
    public static final String ARG_ACTION_PARAM        = ".service.device.acton";
    public static final String ARG_DATA_PARAM          = ".service.device.data";
    /**
     * ARG_UUID_PARAM and ARG_DEVICE_ADDRESS_PARAM hold the same key, so an extra put under one is
     * read under the other; QueueHelper reads the device address through ARG_DEVICE_ADDRESS_PARAM.
     */
    public static final String ARG_UUID_PARAM          = ".service.device.address";
    public static final String ARG_UUID_SERVICE_PARAM  = ".service.device.service.uuid";
    public static final String ARG_DEVICE_ADDRESS_PARAM = ".service.device.address";
    public static final String ARG_STATUS_PARAM         = ".service.device.status";
    /**
     * Like ARG_DATA_OBJECT and ARG_BLE_DEVICE, this key has no leading dot, unlike the other keys
     * here.
     */
    public static final String ARG_SCAN_STATUS          = "ble.SCAN_STATUS";

    public static final String ARG_DATA_OBJECT         = "BLE_OBJECT";

    public static final String ACTION_SERVICE          = ".ble.requests.action.SERVICE_REQUEST";
    public static final String ACTION_SERVICE_RESPONSE_EVENT = ".ble.requests.action.SERVICE_RESPONSE";
    public static final String ACTION_SERVICE_NO_RESPONSE_EVENT = ".ble.requests.action.SERVICE_NO_RESPONSE";
    public static final String ACTION_SERVICE_NO_RESPONSE_DEBUG_RESPONSE_EVENT = ".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE";
    public static final String ACTION_SCAN_DEVICE      = ".ble.requests.action.ACTION_SCAN_START";
    public static final String ACTION_SCAN_STOP        = ".ble.requests.action.ACTION_SCAN_STOP";

    public static final String ACTION_BLE_NOTIFY       = ".ble.action.BLE_NOTIFY";
    public static final String ACTION_BLE_READ         = ".ble.action.BLE_READ";
    public static final String ACTION_BLE_WRITE        = ".ble.action.BLE_WRITE";
    public static final String ACTION_BLE_CONNECTED    = ".ble.action.BLE_CONNECTED";
    public static final String ACTION_BLE_DISCONNECTED = ".ble.action.BLE_DISCONNECTED";
    public static final String ACTION_BLE_CONNECT_FAIL = ".ble.action.BLE_CONNECT_FAIL";
    public static final String ACTION_BLE_TIME_OUT     = ".ble.action.BLE_TIME_OUT";
    public static final String ACTION_BLE_SERVICES_DISCOVERED = ".ble.action.BLE_SERVICES_DISCOVERED";
    public static final String ARG_BLE_DEVICE = "BLE_DEVICE";
}
