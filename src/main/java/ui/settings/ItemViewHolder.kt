/*
 * Base view holder that remembers the last item passed to bind for getItem and leaves the reaction
 * to selection to subclasses.
 */
package ui.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Customize checkable item view holder for CheckableItemsAdapter */
abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var item: T? = null

    /**
     * Subclasses overriding bind should call super, or getItem keeps returning the previous item
     * or null.
     */
    open fun bind(item: T, selected: Boolean) {
        this.item = item
    }

    protected fun getItem() = item

    abstract fun onSelected()
}
