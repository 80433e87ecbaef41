/*
 * Resolves a color resource id to its color int for the given context through
 * ContextCompat.getColor.
 */
package com.bradevik.android.helpers.resources;

import android.content.Context;
import androidx.core.content.ContextCompat;

public class ColorHelper {

    public static int getColor(Context context, int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }
}
