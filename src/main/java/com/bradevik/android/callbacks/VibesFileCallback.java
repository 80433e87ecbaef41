/*
 * Delivers vibes and index byte arrays, or an error code with a filename.
 */
package com.bradevik.android.callbacks;

public interface VibesFileCallback {
    void onVibesFileLoaded(byte[] vibesData, byte[] indexData);
    void onVibesFileFail(int errorCode, String filename);
}
