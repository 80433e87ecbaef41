/*
 * Base for listeners that hold a View through a WeakReference and compute in-between values from
 * an animation fraction. hasView reports whether that view is still reachable.
 */
package com.bradevik.android.animations;

import android.view.View;

import java.lang.ref.WeakReference;

abstract class ChangeUpdateListener {

    protected final WeakReference<View> view;

    public ChangeUpdateListener(View view) {
        this.view = new WeakReference<>(view);
    }

    protected boolean hasView() {

        return view.get() != null;

    }

    public float calculateAnimatedValue(float valueFrom, float valueTo, float animationFraction) {
        float difference = valueTo - valueFrom;
        // This gives the same value as valueFrom plus difference times fraction. From 10 to 30 at
        // fraction 0.25: 30 - 20 × 0.75 = 15.
        return valueTo - (difference * (1.0F - animationFraction));
    }

    /**
     * Pairs a start and an end int value.
     */
    protected class IntValues {
        public int from;
        public int to;

        public IntValues(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }
}
