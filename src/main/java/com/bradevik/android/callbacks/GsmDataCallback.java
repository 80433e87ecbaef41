/*
 * Reports a GCM device response on success, or failure without details.
 */
package com.bradevik.android.callbacks;

import com.bradevik.android.models.GcmDeviceResponseModel;

public interface GsmDataCallback {
    void onSuccess(GcmDeviceResponseModel model);
    void onFail();
}
