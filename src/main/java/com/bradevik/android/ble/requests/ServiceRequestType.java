/*
 * Request kinds carried as a serializable extra to BluetoothService, whose handleNewAction
 * switches on them; EVENT_START_SERVICE, EVENT_DISCOVER and EVENT_CONNECT_FAIL reach its default
 * branch and do nothing there.
 */
package com.bradevik.android.ble.requests;

public enum ServiceRequestType {
    EVENT_START_SERVICE,
    EVENT_START_SCAN,
    EVENT_STOP_SCAN,
    EVENT_DISCOVER,
    EVENT_PAIR_DEVICE,
    EVENT_READ,
    EVENT_WRITE,
    EVENT_WRITE_NO_RESPONSE,
    EVENT_NOTIFICATION_ON,
    EVENT_NOTIFICATION_OFF,
    EVENT_CLEAR_QUEUE,
    EVENT_DISCONNECT,
    EVENT_CONNECT_FAIL
}
