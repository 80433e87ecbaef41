package ui.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView' adapter for checkable items.
 *
 * @param T type of items to bind in the adapter
 * @param itemsList items to bind in the adapter
 * @param selectedPosition current selected position
 * @param viewHolderCreator method to use for creating view holders for the adapter
 */
class CheckableItemsAdapter<T>(
    itemsList: List<T>,
    private var selectedPosition: Int,
    private val viewHolderCreator: (parent: ViewGroup) -> ItemViewHolder<T>
) : RecyclerView.Adapter<ItemViewHolder<T>>() {

    private val items: List<T> = itemsList

    /** Binds the given data to itemView. Sets the `selectedPosition` and notifies the change */
    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val isItemSelected = position == selectedPosition
        holder.bind(items[position], isItemSelected)
        // The listener reads the holder's adapter position when clicked, because the position
        // passed here can be out of date once items move.
        holder.itemView.setOnClickListener {
            val oldPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            // Both rows are rebound, so the old one shows as unselected and the new one as
            // selected. onSelected runs after both updates are queued.
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            holder.onSelected()
        }
    }

    /** Returns an [RecyclerView.ViewHolder] of the given type to represent an item. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        return viewHolderCreator(parent)
    }

    /** Returns the size of dataset held in the adapter */
    override fun getItemCount() = items.size
}
