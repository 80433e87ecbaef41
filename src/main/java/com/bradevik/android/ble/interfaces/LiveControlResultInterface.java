/*
 * Callbacks for live control completion with length, failure and progress.
 */
package com.bradevik.android.ble.interfaces;

public interface LiveControlResultInterface {
    void done(int length);
    void fail(int errorCode, String msg);
    void progress(int progress, int outOf);
}
