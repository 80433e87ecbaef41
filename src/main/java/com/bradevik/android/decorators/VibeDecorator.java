/*
 * Computes horizontal offsets for a RecyclerView of vibe segments. The first and last items are
 * centred around the list's middle, and an item equal to the one before it overlaps its neighbour.
 * Each getItemOffsets call also records a width value for that adapter position: 14 when the
 * segment equals its predecessor, 20 otherwise. These values sit in an insertion-ordered map
 * returned by viewsWidth. shift rewrites such a map by moving later entries down over a range of
 * keys.
 */
package com.bradevik.android.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradevik.android.helpers.DimensionHelper;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class VibeDecorator extends RecyclerView.ItemDecoration {

    /**
     * Keyed by adapter position and filled during layout, so it only holds positions that have
     * been measured so far.
     */
    private Map<Integer, Integer> values = new LinkedHashMap<>();
    private int currentViewPosition = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        currentViewPosition = parent.getChildAdapterPosition(view);

        if (currentViewPosition == state.getItemCount() - 1) {
            outRect.right = parent.getWidth() / 2 - DimensionHelper.dpToPx(parent.getContext(), 6);
        }
        if (currentViewPosition == 0) {
            outRect.left = parent.getWidth() / 2 - DimensionHelper.dpToPx(parent.getContext(), 6);
            outRect.right = 0;
        }
        // A lone item gets half the width minus 6dp on both sides, overriding the two branches
        // above.
        if (state.getItemCount() == 1) {
            outRect.right = parent.getWidth() / 2 - DimensionHelper.dpToPx(parent.getContext(), 6);
            outRect.left = parent.getWidth() / 2 - DimensionHelper.dpToPx(parent.getContext(), 6);
        }
        // Position 0 is never compared. Any other item equal to its predecessor replaces its left
        // offset with -4dp, so it overlaps the previous view.
        if (currentViewPosition != 0 && isSameType(currentViewPosition, parent)) {
            outRect.left = -DimensionHelper.dpToPx(parent.getContext(), 4);
            values.put(currentViewPosition, 14);
        } else {
            // The 2dp is added to whatever left offset was set above, so the first item ends up at
            // half width minus 6dp plus 2dp.
            outRect.left += DimensionHelper.dpToPx(parent.getContext(), 2);
            values.put(currentViewPosition, 20);
        }
    }

    public Map<Integer, Integer> viewsWidth() {
        return values;
    }

    private boolean isSameType(int currentPosition, RecyclerView recyclerView) {
        // Equality is decided by VibeSegment.equals on the previous and current adapter items, so
        // currentPosition must be at least 1.
        return vibeSegment(recyclerView, currentPosition - 1).equals(vibeSegment(recyclerView, currentPosition));
    }

    private VibeSegment vibeSegment(RecyclerView recyclerView, int position) {
        // The casts throw ClassCastException unless the adapter is a RecycleViewRendererAdapter
        // whose collection holds VibeSegment items.
        return (VibeSegment) ((RecycleViewRendererAdapter) recyclerView.getAdapter()).getCollection().get(position);
    }

    /**
     * Works on the map passed in, and assumes its keys run from 0 to size minus 1. Keys from
     * firstIndex upward take the values found at secondIndex+1 onward. Then the (secondIndex -
     * firstIndex) highest keys are removed. Example with keys 0..4, firstIndex 1 and secondIndex
     * 2: key 1 gets the value of key 3, key 2 gets the value of key 4, then key 4 is removed.
     */
    public void shift(Map<Integer, Integer> values, int firstIndex, int secondIndex) {
        int j = 1;
        for (int i = firstIndex; i < values.size(); i++) {
            if (secondIndex + j < values.size()) {
                values.put(i, values.get(secondIndex + j));
                j++;
            }
        }
        for (int i = 0; i < secondIndex - firstIndex; i++) {
            // Removes by key, not by position, which is why the keys must be contiguous from 0.
            values.remove(values.size() - 1);
        }
    }
}
