package devices

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity
import ids.ViewIds

/**
 * A device row of the swap list (item_device): picture, name and a check mark on the chosen one.
 */
class SwapItemViewHolder(itemView: View) : ItemViewHolder<SwapItem>(itemView) {

    override fun bind(item: SwapItem, selected: Boolean) {
        super.bind(item, selected)
        if (selected) {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.checkMark).visibility = View.GONE
        }
        itemView.findViewById<ImageView>(ViewIds.deviceIcon).setImageResource(item.iconRes)
        itemView.findViewById<TextView>(ViewIds.deviceName).text = item.name
    }

    override fun onSelected() {
        val item = getItem() ?: return
        (itemView.context as SavableSettingsActivity).setOnSaveListener {
            // The result is set only when saving, carrying the chosen display name under "device".
            val data = Intent()
            data.putExtra("device", item.name)
            it.setResult(Activity.RESULT_OK, data)
        }
    }
}
