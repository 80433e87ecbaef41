/*
 * Shows one language name with a check mark when the entry is checked. On selection it registers a
 * save listener on the hosting settings activity. When that listener runs, it returns the language
 * as the "language" extra with RESULT_OK.
 */
package app.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity
import ids.ViewIds

internal class LanguageViewHolder(itemView: View) : ItemViewHolder<String>(itemView) {

    override fun bind(item: String, checked: Boolean) {
        super.bind(item, checked)
        // GONE rather than INVISIBLE lets unchecked rows take no space for the mark.
        if (checked) {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.GONE
        }
        itemView.findViewById<TextView>(ViewIds.languageName).text = item
    }

    override fun onSelected() {
        (itemView.context as SavableSettingsActivity).setOnSaveListener {
            val data = Intent()
            data.putExtra("language", getItem())
            // The result is set on the activity handed to the listener.
            it.setResult(Activity.RESULT_OK, data)
        }
    }

}
