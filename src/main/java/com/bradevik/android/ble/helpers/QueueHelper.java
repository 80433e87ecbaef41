/*
 * Builds a BleData from an Intent's extras: payload bytes, device address, service UUID and the
 * request type.
 */
package com.bradevik.android.ble.helpers;

import android.content.Intent;

import com.bradevik.android.ble.keys.RequestKeys;
import com.bradevik.android.ble.models.communication.BleData;
import com.bradevik.android.ble.requests.ServiceRequestType;

public class QueueHelper {
    public static BleData intentToData(Intent intent) {
        BleData data = new BleData();
        data.setData(intent.getByteArrayExtra(RequestKeys.ARG_DATA_PARAM));
        // The address goes through setUUID; ARG_DEVICE_ADDRESS_PARAM and ARG_UUID_PARAM hold the
        // same key string.
        data.setUUID(intent.getStringExtra(RequestKeys.ARG_DEVICE_ADDRESS_PARAM));
        data.setServiceUUID(intent.getStringExtra(RequestKeys.ARG_UUID_SERVICE_PARAM));
        data.setOperation((ServiceRequestType) intent.getSerializableExtra(RequestKeys.ARG_ACTION_EVENT));

        return data;
    }
}
