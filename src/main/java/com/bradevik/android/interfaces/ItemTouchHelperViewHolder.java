package com.bradevik.android.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface to notify an item ViewHolder of relevant callbacks from {@link
 * android.support.v7.widget.helper.ItemTouchHelper.Callback}.
 */
public interface ItemTouchHelperViewHolder {

	/**
	 * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
	 * Implementations should update the item view to indicate it's active state.
	 */
	void onItemSelected(RecyclerView.ViewHolder viewHolder);


	/**
	 * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active state
	 * can be cleared.
	 */
	void onItemClear(RecyclerView.ViewHolder viewHolder);
}
