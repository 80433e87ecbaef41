/*
 * Binds a SwitchSettingsItem to a settings row with an icon, a title, an optional subtitle and a
 * switch whose taps are reported to the item's clickAction.
 */
package app.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradevik.bradevik.R

import app.settings.SwitchSettingsItem

class SwitchSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private fun onSwitchClicked(settingsItem: SwitchSettingsItem, rootView: View, view: View) {
        // When the click listener runs, the switch has already toggled, so the callback receives
        // the new checked state.
        settingsItem.clickAction.invoke(rootView.findViewById<Switch>(R.id.swSwitchItem).isChecked)
    }

    private fun setSubtitle(subtitle: String) {
        // Visibility is set in both branches because holders are reused across items.
        if (subtitle.isEmpty()) {
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvBasicItemDescription).text = subtitle
        }
    }

    fun bind(settingsItem: SwitchSettingsItem) {
        itemView.findViewById<ImageView>(R.id.ivBasicItem).setImageResource(settingsItem.iconId)
        itemView.findViewById<TextView>(R.id.tvBasicItemTitle).text = settingsItem.title
        setSubtitle(settingsItem.subtitle)
        // Setting isChecked does not fire the click listener, so binding never invokes
        // clickAction; only user taps do.
        itemView.findViewById<Switch>(R.id.swSwitchItem).isChecked = settingsItem.switchValue
        itemView.findViewById<Switch>(R.id.swSwitchItem).setOnClickListener {
            onSwitchClicked(settingsItem, itemView, it)
        }
    }
}
