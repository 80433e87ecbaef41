/*
 * Binds a BasicSettingsItem to a settings row, showing its icon, title and optional description,
 * routing taps to the item's clickAction and dimming the row when the item is faded.
 */
package app.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradevik.bradevik.R

import app.settings.BasicSettingsItem

class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Only the icon, title and description are dimmed; the row itself stays clickable.
     */
    private fun applyAlpha(alpha: Float, rootView: View) {
        rootView.findViewById<ImageView>(R.id.ivBasicItem).alpha = alpha
        rootView.findViewById<TextView>(R.id.tvBasicItemTitle).alpha = alpha
        rootView.findViewById<TextView>(R.id.tvBasicItemDescription).alpha = alpha
    }

    private fun onItemClicked(settingsItem: BasicSettingsItem, rootView: View) {
        // A faded item's click is not blocked; the callback receives the faded flag and handles
        // the dimmed case itself.
        settingsItem.clickAction.invoke(settingsItem.faded)
    }

    private fun setDescription(description: String) {
        // Both branches set visibility because RecyclerView reuses holders, so a description
        // hidden for one item must be shown again for the next.
        if (description.isEmpty()) {
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).text = description
        }
    }

    fun bind(settingsItem: BasicSettingsItem) {
        itemView.findViewById<ImageView>(R.id.ivBasicItem).setImageResource(settingsItem.iconId)
        itemView.findViewById<TextView>(R.id.tvBasicItemTitle).text = settingsItem.title
        setDescription(settingsItem.subtitle)

        itemView.setOnClickListener {
            onItemClicked(settingsItem, it)
        }

        // The else branch resets alpha to 1 for the same reuse reason; 0.4 is the dimmed level.
        if (settingsItem.faded) {
            applyAlpha(
                0.4f,
                itemView
            )
        } else {
            applyAlpha(
                1f,
                itemView
            )
        }
    }
}
