/*
 * Loads a drawable resource for the given context through ContextCompat.getDrawable, behaving the
 * same across platform versions.
 */
package com.bradevik.android.helpers.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

public class DrawableHelper {

    public static Drawable getDrawable(Context context, int resourceId){
        return ContextCompat.getDrawable(context, resourceId);
    }

}
