/*
 * Computes pixel sizes for a reorder list item that animates between a closed and an open layout.
 * The constructor calls refreshDimensions, which reads the display size and, for the given
 * starting state, stores a base value and a signed change for each dimension. Every getter returns
 * base plus change times a progress fraction, truncated to int. Percent 0 gives the starting
 * state's size and percent 1 gives the other state's size, so refreshDimensions must run again
 * whenever the starting state flips.
 */
package com.bradevik.android.ui.reorder;

import android.content.Context;

import com.bradevik.android.helpers.resources.DimensionsHelper;

/**
 * This class is helpful to create item dimension for recyclerview. Dimensions
 * values are calculated from screen size.
 *
 */

public class ReorderListItemDimensions {

    /**
     * Each Base field holds the size in the starting state, and its partner holds the signed
     * amount that is added at full progress.
     */
    private float itemBgHBase;
    private float itemBgH;

    private float itemBgWBase;
    private float itemBgW;

    private float motorSizeBase;
    private float motorSize;

    private float motorsMarginBase;
    private float motorsMargin;

    private float mainLayoutHBase;
    private float mainLayoutH;

    private float mainLayoutWBase;
    private float mainLayoutW;

    private float emptyLayoutWBase;
    private float emptyLayoutW;

    private float viewMarginTopBase;
    private float viewMarginTop;

    private float textSizeBase;
    private float textSize;


    /**
     * Constructor allow to create item dimension calculator for all device size
     * 
     * @param context application context
     * @param isOpen boolean value to recognize item is open or close 
     */
    public ReorderListItemDimensions(Context context, boolean isOpen) {
        refreshDimensions(context, isOpen);
    }
    
    /**
     * Closed example: 255dp plus 150dp times 0.5 gives the pixel value of 330dp, halfway to the
     * open 405dp; the int cast drops any fraction.
     */
    public int getItemBgHBase(float percent) {
        return (int) (itemBgHBase + (itemBgH * percent));
    }
    
    public int getItemBgWBase(float percent) {
        return (int) (itemBgWBase + (itemBgW * percent));
    }

    public int getMotorSizeBase(float percent) {
        return (int) (motorSizeBase + (motorSize * percent));
    }

    public int getMainLayoutHBase(float percent) {
        return (int) (mainLayoutHBase + (mainLayoutH * percent));
    }

    public int getMainLayoutWBase(float percent) {
        return (int) (mainLayoutWBase + (mainLayoutW * percent));
    }

    public int getEmptyLayoutWBase(float percent) {
        return (int) (emptyLayoutWBase + (emptyLayoutW * percent));
    }

    public int getMotorsMarginBase(float percent) {
        return (int) (motorsMarginBase + (motorsMargin * percent));
    }

    public int getViewMarginTopBase(float percent) {
        return (int) (viewMarginTopBase + (viewMarginTop * percent));
    }

    public int getTextSizeBase(float percent) {
        return (int) (textSizeBase + (textSize * percent));
    }
    
    /**
     * This method refresh item dimension, for all screens size (e.g tablet, phone).
     */
    public void refreshDimensions(Context context, boolean isOpen) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int widht = context.getResources().getDisplayMetrics().widthPixels;

        itemBgHBase = DimensionsHelper.convertDpToPixel(isOpen ? 405 : 255, context);
        itemBgWBase = DimensionsHelper.convertDpToPixel(isOpen ? 85 : 47, context);
        motorSizeBase = DimensionsHelper.convertDpToPixel(isOpen ? 50 : 30, context);
        motorsMarginBase = DimensionsHelper.convertDpToPixel(isOpen ? 25 : 17, context);

        // These sizes are fractions of raw screen pixels rather than dp; closed uses 70% of the
        // height and 30% of the width.
        mainLayoutHBase = isOpen ? height : height * 0.7f;
        mainLayoutWBase = isOpen ? widht : widht * 0.3f;
        emptyLayoutWBase = isOpen ? 0 : widht * 0.4f;
        viewMarginTopBase = isOpen ? 0 : widht * 0.15f;
        // Text sizes are plain numbers and are not converted from dp.
        textSizeBase = isOpen ? 14 : 11;

        // The sign makes each change head toward the other state: closed gives 255dp + 150dp =
        // 405dp at full progress, open gives 405dp - 150dp = 255dp.
        itemBgH = (isOpen ? -1 : 1) * DimensionsHelper.convertDpToPixel(150, context);
        itemBgW = (isOpen ? -1 : 1) * DimensionsHelper.convertDpToPixel(38, context);
        motorSize = (isOpen ? -1 : 1) * DimensionsHelper.convertDpToPixel(20, context);
        motorsMargin = (isOpen ? -1 : 1) * DimensionsHelper.convertDpToPixel(8, context);

        mainLayoutH = (isOpen ? -1 : 1) * (height) * 0.3f;
        mainLayoutW = (isOpen ? -1 : 1) * widht * 0.7f;
        // These two are zero when open and positive when closed, so their signs are reversed;
        // closed gives 0.4w - 0.4w = 0 at full progress.
        emptyLayoutW = (isOpen ? 1 : -1) * (widht) * 0.4f;
        viewMarginTop = (isOpen ? 1 : -1) * widht * 0.15f;
        textSize = (isOpen ? -1 : 1) * (3);
    }
}
