/*
 * Enumerates the states a request can report: queued, processing, timeout, done, unknown or
 * failed.
 */
package com.bradevik.android.ble.requests;

public enum BLERequestStatus {
    queued,
    processing,
    timeout,
    done,
    unknown,
    failed
}
