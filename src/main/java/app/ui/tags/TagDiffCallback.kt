/*
 * Guides ListAdapter's diffing. Rows with the same pair id count as the same item, and full
 * equality decides whether the item must be rebound.
 */
package app.ui.tags

import androidx.recyclerview.widget.DiffUtil
import app.velvaren.TagSelection

class TagDiffCallback : DiffUtil.ItemCallback<TagSelection>() {
    override fun areContentsTheSame(oldItem: TagSelection, newItem: TagSelection): Boolean = oldItem == newItem

    override fun areItemsTheSame(oldItem: TagSelection, newItem: TagSelection): Boolean {
         return oldItem.tagPair.id == newItem.tagPair.id
    }

}
