/*
 * Delivers a loaded VibesModel, or signals that loading failed.
 */
package com.bradevik.android.callbacks;

import com.bradevik.android.models.VibesModel;

public interface VibesDataCallback {
    void onVibesDataLoaded(VibesModel model);
    void onVibesDataFailed();
}
