/*
 * Gives a horizontal RecyclerView item offsets so the first item starts at the middle of the list
 * and the last item is followed by half the list width of space. This lets both ends scroll to the
 * centre.
 */
package com.bradevik.android.decorators;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RearrangeDecoration extends RecyclerView.ItemDecoration {

    private int currentViewPosition;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        currentViewPosition = parent.getChildAdapterPosition(view);
        if (currentViewPosition == 0) {
            // With a single item this first branch wins, so only the left half-width offset is
            // applied.
            outRect.left = parent.getWidth() / 2;
            outRect.right = 0;
        } else if (currentViewPosition == state.getItemCount() - 1) {
            outRect.right = parent.getWidth() / 2;
        }
    }
}
