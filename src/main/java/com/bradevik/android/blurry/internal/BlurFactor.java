package com.bradevik.android.blurry.internal;

import android.graphics.Color;

/**
 * Plain mutable settings holder; width and height stay 0 until set, and color starts transparent.
 */
@SuppressWarnings("unused")
public class BlurFactor {

    /**
     * Default factor
     */
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    /**
     * Radius of the blur
     */
    public int radius = DEFAULT_RADIUS;

    /**
     * Sampling of the blur
     */
    public int sampling = DEFAULT_SAMPLING;

    /**
     * Scaled width
     */
    public int width;

    /**
     * Scaled height
     */
    public int height;

    /**
     * Color filter
     */
    public int color = Color.TRANSPARENT;
}
