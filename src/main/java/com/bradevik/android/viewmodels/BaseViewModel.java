/*
 * Holds the Android Context that subclasses use for strings and resources.
 */
package com.bradevik.android.viewmodels;

import android.content.Context;

public class BaseViewModel {
    protected Context context;

    public BaseViewModel(Context context) {
        this.context = context;
    }
}
