/*
 * Two-way listener for a message's confirm or cancel choice.
 */
package com.bradevik.android.callbacks;

public interface MessageCallback {
    void onConfirm();
    void onCancel();
}
