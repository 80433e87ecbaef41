/*
 * Reports sync progress as position out of size, success, or an error.
 */
package com.bradevik.android.callbacks;

public interface SyncResultCallback {
    void progress(float position, float size);
    void success();
    void fail(int errorCode, String errorString);
}
