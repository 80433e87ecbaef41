/*
 * Contract with a single method that takes a DeviceGcmModel to post, together with a
 * GsmDataCallback.
 */
package com.bradevik.android.providers;

import com.bradevik.android.callbacks.GsmDataCallback;
import com.bradevik.android.models.DeviceGcmModel;

public interface GcmDataProviderInterface {

    void postGcmData(GsmDataCallback callback, DeviceGcmModel gcmModel);
}
