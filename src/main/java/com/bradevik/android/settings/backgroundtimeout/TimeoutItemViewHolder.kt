package com.bradevik.android.settings.backgroundtimeout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity
import ids.ViewIds

/**
 * A background timeout row (seconds) in the language row's layout: the duration and a check mark.
 */
internal class TimeoutItemViewHolder(itemView: View) : ItemViewHolder<Long>(itemView) {

    override fun bind(item: Long, checked: Boolean) {
        super.bind(item, checked)
        if (checked) {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.GONE
        }
        itemView.findViewById<TextView>(ViewIds.languageName).text = BackgroundTimeoutActivity.formatDuration(item)
    }

    override fun onSelected() {
        val timeout = getItem() ?: return
        (itemView.context as SavableSettingsActivity).setOnSaveListener {
            // The result is set only when saving, carrying the chosen seconds under the key
            // SettingsActivity reads for request 40.
            val data = Intent()
            data.putExtra("BACKGROUND_TIMEOUT_KEY", timeout)
            it.setResult(Activity.RESULT_OK, data)
        }
    }
}
