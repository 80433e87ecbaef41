/*
 * Animates two lists of ArrowView, left and right, as staggered alpha waves. firstState makes
 * every arrow visible at alpha 0.2 and brightens them one after another to 0.6, and secondState
 * dims them back to 0.2 in the same order. hideArrows and showArrows only switch visibility and
 * never touch alpha. The left wave starts at index 2 and the right wave at index 0, so the two
 * sides run in mirrored order.
 */
package com.bradevik.android.helpers.animations;

import android.view.View;

import com.bradevik.android.ui.ArrowView;

import java.util.List;

public class ArrowAnimationHelper {

    /**
     * Each step lasts this many milliseconds and the next arrow starts that much later, so a
     * three-arrow wave takes 900 ms in all.
     */
    private final static int DUARTION = 300;
    private final static float FIRST_STATE = 0.2f;
    private final static float SECOND_STATE = 0.4f;
    private final static float THIRD_STATE = 0.6f;

    private ArrowAnimationHelper() {}

    public static void firstState(List<ArrowView> leftArrowViews, List<ArrowView> rightArrowViews) {
        // A list that is non-null and non-empty is read at indices 0 to 2, so it must hold at
        // least three arrows.
        if (leftArrowViews != null && !leftArrowViews.isEmpty()) {
            leftArrowViews.get(2).setVisibility(View.VISIBLE);
            leftArrowViews.get(1).setVisibility(View.VISIBLE);
            leftArrowViews.get(0).setVisibility(View.VISIBLE);

            // Alpha is reset to 0.2 at once, so the wave always starts from the dim level even if
            // an earlier wave stopped part-way.
            leftArrowViews.get(2).setAlpha(FIRST_STATE);
            leftArrowViews.get(1).setAlpha(FIRST_STATE);
            leftArrowViews.get(0).setAlpha(FIRST_STATE);

            // Start delays of 0, 300 and 600 ms make index 2 brighten first, then 1, then 0.
            leftArrowViews.get(2).animate().setDuration(DUARTION).alpha(THIRD_STATE);
            leftArrowViews.get(1).animate().setDuration(DUARTION).alpha(THIRD_STATE).setStartDelay(DUARTION);
            leftArrowViews.get(0).animate().setDuration(DUARTION).alpha(THIRD_STATE).setStartDelay(DUARTION * 2);
        }

        if (rightArrowViews != null && !rightArrowViews.isEmpty()) {
            rightArrowViews.get(0).setVisibility(View.VISIBLE);
            rightArrowViews.get(1).setVisibility(View.VISIBLE);
            rightArrowViews.get(2).setVisibility(View.VISIBLE);

            rightArrowViews.get(2).setAlpha(FIRST_STATE);
            rightArrowViews.get(1).setAlpha(FIRST_STATE);
            rightArrowViews.get(0).setAlpha(FIRST_STATE);

            // On the right the order is reversed: index 0 starts at 0 ms, 1 at 300 ms and 2 at 600
            // ms.
            rightArrowViews.get(0).animate().setDuration(DUARTION).alpha(THIRD_STATE);
            rightArrowViews.get(1).animate().setDuration(DUARTION).alpha(THIRD_STATE).setStartDelay(DUARTION);
            rightArrowViews.get(2).animate().setDuration(DUARTION).alpha(THIRD_STATE).setStartDelay(DUARTION * 2);
        }
    }

    /**
     * Method which makes arrows alpha set to FIRST_STATE
     * @param leftArrowViews list of arrows on the left side
     * @param rightArrowViews list of arrows on the right side
     */
    public static void secondState(List<ArrowView> leftArrowViews, List<ArrowView> rightArrowViews) {
        if (leftArrowViews != null && !leftArrowViews.isEmpty()) {
            // No visibility or starting alpha is set here, so dimming starts from each arrow's
            // current alpha, normally 0.6 after firstState.
            leftArrowViews.get(2).animate().setDuration(DUARTION).alpha(FIRST_STATE);
            leftArrowViews.get(1).animate().setDuration(DUARTION).alpha(FIRST_STATE).setStartDelay(DUARTION);
            leftArrowViews.get(0).animate().setDuration(DUARTION).alpha(FIRST_STATE).setStartDelay(DUARTION * 2);
        }

        if (rightArrowViews != null && !rightArrowViews.isEmpty()) {
            rightArrowViews.get(0).animate().setDuration(DUARTION).alpha(FIRST_STATE);
            rightArrowViews.get(1).animate().setDuration(DUARTION).alpha(FIRST_STATE).setStartDelay(DUARTION);
            rightArrowViews.get(2).animate().setDuration(DUARTION).alpha(FIRST_STATE).setStartDelay(DUARTION * 2);
        }
    }

    /**
     * Hide all arrows
     * @param leftArrowViews list off all left arrows
     * @param rightArrowViews list off all right arrows
     */
    public static void hideArrows(List<ArrowView> leftArrowViews, List<ArrowView> rightArrowViews) {
        if (leftArrowViews != null && !leftArrowViews.isEmpty()) {
            for (ArrowView arrowView : leftArrowViews) {
                // GONE also removes the arrows from layout, unlike INVISIBLE.
                arrowView.setVisibility(View.GONE);
            }
        }
        if (rightArrowViews != null && !rightArrowViews.isEmpty()) {
            for (ArrowView arrowView : rightArrowViews) {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * show all arrows
     * @param leftArrowViews list off all left arrows
     * @param rightArrowViews list off all right arrows
     */
    public static void showArrows(List<ArrowView> leftArrowViews, List<ArrowView> rightArrowViews) {
        if (leftArrowViews != null && !leftArrowViews.isEmpty()) {
            for (ArrowView arrowView : leftArrowViews) {
                // Alpha is left as it was, so arrows reappear at their last faded level.
                arrowView.setVisibility(View.VISIBLE);
            }
        }
        if (rightArrowViews != null && !rightArrowViews.isEmpty()) {
            for (ArrowView arrowView : rightArrowViews) {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }
}
