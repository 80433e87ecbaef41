/*
 * Reports preview progress with intensity, the final intensity, or an error code.
 */
package com.bradevik.android.callbacks;

public interface PreviewResultCallback {
    void progress(float position, float vibeSize, int intensity);
    void success(int intensity);
    void fail(int errorCode, String errorString);
}
