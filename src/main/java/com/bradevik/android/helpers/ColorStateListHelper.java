/*
 * Builds two-colour ColorStateLists that share one state table: white for selected views, and pink
 * or blue for the other matched state.
 */
package com.bradevik.android.helpers;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import com.bradevik.android.R;

public final class ColorStateListHelper {

    /**
     * Entries are matched top-down and the first match wins. A selected view takes the first
     * colour even when unchecked, and an unchecked, unselected view takes the second.
     */
    private static final int[][] states = new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{-android.R.attr.state_checked},
    };

    private ColorStateListHelper() {
    }


    public static ColorStateList createVibeCorlors(Resources resources) {
        int[] colors = new int[]{
                resources.getColor(R.color.mv_white),
                resources.getColor(R.color.mv_pink),
        };

        return new ColorStateList(states, colors);
    }

    public static ColorStateList createStoreLibraryorlors(Resources resources) {
        int[] colors = new int[]{
                resources.getColor(R.color.mv_white),
                resources.getColor(R.color.mv_blue),
        };

        return new ColorStateList(states, colors);
    }
}
