/*
 * Delivers a loaded VelvaRenViewModel, or signals that loading failed.
 */
package com.bradevik.android.callbacks;

import com.bradevik.android.viewmodels.VelvaRenViewModel;

public interface VibeViewModelCallback {
    void onVibeViewModelLoaded(VelvaRenViewModel velvaRenViewModel);
    void onVibeViewModelFail();
}
