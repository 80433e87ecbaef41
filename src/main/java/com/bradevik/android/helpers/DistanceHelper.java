/*
 * Screen-geometry helpers that each read the default display's pixel size through displaySize and
 * derive a value from it.
 */
package com.bradevik.android.helpers;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class DistanceHelper {

    private DistanceHelper() {
    }


    /**
     * Returns half the screen diagonal in pixels; a 1080 by 1920 display has a diagonal of about
     * 2202.9, so the result is about 1101.5.
     */
    public static double getMaxDistance(WindowManager windowManager) {

        Point size = DistanceHelper.displaySize(windowManager);
        int width = size.x;
        int height = size.y;

        return (Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2))) / 2;
    }

    public static int screenHeight(WindowManager windowManager) {
        Point size = DistanceHelper.displaySize(windowManager);
        return size.y;
    }

    public static Point displaySize(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return size;
    }
}
