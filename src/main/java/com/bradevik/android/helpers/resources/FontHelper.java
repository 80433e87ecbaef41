/*
 * Creates typefaces from four TrueType files in the app's assets folder. getRegularFont loads the
 * medium-weight file. Each call builds a new Typeface, and a missing asset makes createFromAsset
 * throw.
 */
package com.bradevik.android.helpers.resources;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {

    public static Typeface getLightFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GothamRoundedLight.ttf");
    }

    public static Typeface getRegularFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GothamRoundedMedium.ttf");
    }

    public static Typeface getBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GothamRoundedBold.ttf");
    }

    public static Typeface getBookFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GothamRoundedBook.ttf");
    }
}
