/*
 * Row click listener: item clicks pass a symbol, status-icon clicks pass the view model.
 */
package com.bradevik.android.callbacks;

import com.bradevik.android.viewmodels.VelvaRenViewModel;

public interface VelvaRenItemClickCallback {
    void onItemClick(int categoryId, int vibeId, String symbol);
    void onStatusIconClick(int categoryId, int vibeId, VelvaRenViewModel velvaRenViewModel);
}
