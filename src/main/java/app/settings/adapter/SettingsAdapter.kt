package app.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.BasicSettingsItem
import app.settings.DeviceInfoSettingsItem
import app.settings.SettingsListItem
import app.settings.SwitchSettingsItem
import app.ui.viewholder.ActionItemViewHolder
import app.ui.viewholder.DeviceInfoViewHolder
import app.ui.viewholder.SwitchSettingViewHolder
import com.bradevik.bradevik.R

/**
 * Keeps the given list itself, not a copy. Changes made through the caller's reference show only
 * after a notify call.
 */
class SettingsAdapter(settingsItemsList : ArrayList<SettingsListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /* State */
    private val items = settingsItemsList

    /* Internal types */
    enum class ItemType { DEVICE_INFO, BASIC, SWITCH }

    /**
     * Method will update item on selected position
     * @param newSettingsItem : new values
     * @param position : on which change an item
     */
    fun replaceItem(newSettingsItem : SettingsListItem, position : Int)
    {
        // position must lie in 0 until itemCount, or ArrayList throws IndexOutOfBoundsException.
        // Only that row is rebound.
        this.items[position] = newSettingsItem
        this.notifyItemChanged(position)
    }

    /**
     * Return list size
     * @return : amount of arraylist items
     * */
    override fun getItemCount() : Int { return this.items.size }


    /**
     * Method will check, which item should be on selected position
     * @param position : position to check
     */
    override fun getItemViewType(position : Int) : Int
    {
        val item = this.items[position]

        // View types are enum ordinals, which onCreateViewHolder maps back with values(). Both
        // sides follow the enum order.
        when(item)
        {
            is DeviceInfoSettingsItem ->
            {
                return ItemType.DEVICE_INFO.ordinal
            }
            is SwitchSettingsItem ->
            {
                return ItemType.SWITCH.ordinal
            }
            // by default
            else ->
            {
                // Every item falling to BASIC must be a BasicSettingsItem, or the cast in
                // onBindViewHolder throws ClassCastException.
                return ItemType.BASIC.ordinal
            }
        }
    }

    /**
     * Method will bind RecyclerView.ViewHolder to object
     * @param holder : a holder to customize, with item/graphic elements
     * @param position : position from which take an object to bind
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val item = this.items[position]

        // The holder was created from getItemViewType of the same position, so each cast matches
        // its holder. A holder of any other class is left unbound.
        when(holder)
        {
            // Basic item holder
            is ActionItemViewHolder ->
            {
                holder.bind(item as BasicSettingsItem)
            }

            // Device info holder
            is DeviceInfoViewHolder ->
            {
                holder.bind(item as DeviceInfoSettingsItem)
            }

            // Switch holder
            is SwitchSettingViewHolder ->
            {
                holder.bind(item as SwitchSettingsItem)
            }
        }
    }

    /**
     * Method will create new RecyclerView.ViewHolder
     * @param parent : parent view, usually view group
     * @param viewType : FROM WHICH TYPE should be this holder
     */
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder
    {
        // viewType must be an ordinal from getItemViewType. Any other value throws
        // ArrayIndexOutOfBoundsException.
        val type = ItemType.values()[viewType]

        when(type)
        {
            // BASIC ACTION ITEM HOLDER
            // Do inflate view, and return basic holder for settings action item
            ItemType.BASIC ->
            {
                return ActionItemViewHolder(this.inflateItemView(R.layout.item_settings_basic, parent))
            }

            // DEVICE INFO HOLDER
            ItemType.DEVICE_INFO ->
            {
                return DeviceInfoViewHolder(this.inflateItemView(R.layout.item_settings_device_info, parent))
            }

            // SWITCH ITEM HOLDER
            ItemType.SWITCH ->
            {
                return SwitchSettingViewHolder(this.inflateItemView(R.layout.item_settings_switch, parent))
            }
        }
    }

    /**
     * Method to inflate view on the list
     * @param layoutID : layout item to inflate
     * @param parent : parent view
     */
    private fun inflateItemView(layoutID : Int, parent : ViewGroup) : View
    {
        // With attachToRoot false, RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.context).inflate(layoutID, parent, false)
    }
}
