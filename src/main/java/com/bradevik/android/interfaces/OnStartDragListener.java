package com.bradevik.android.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives drag start and drag end events for the reorderable favourite list.
 */
public interface OnStartDragListener {

	/**
	 * Called when a view is requesting a start of a drag.
	 *
	 * @param viewHolder The holder of the view to drag.
	 */
	void onStartDrag(RecyclerView.ViewHolder viewHolder);

	/**
	 * Called after swapping view in favourite list.
	 *
	 * @param fromPosition position from where are swapped items
	 * @param toPosition	position to where are swapped items
	 */
	void onEndDrag(int fromPosition, int toPosition);
}
