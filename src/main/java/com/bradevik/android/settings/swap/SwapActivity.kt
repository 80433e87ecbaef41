/*
 * Settings screen for choosing a device from a fixed list of nine named entries, each with an
 * icon. start passes the current device name as the "device" extra. createAdapter looks that name
 * up in the list to preselect its row, and initData wires the back button and the localized
 * headings.
 */
package com.bradevik.android.settings.swap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ui.settings.CheckableItemsAdapter
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity
import com.bradevik.bradevik.R
import devices.SwapItem
import devices.SwapItemViewHolder
import ids.ViewIds
import app.state.DeviceChange
import app.state.VibesAccessGate
import app.ui.util.localize

class SwapActivity : SavableSettingsActivity() {


    /**
     * Order matters here, because positions in this list are the indices the adapter selects by.
     */
    private lateinit var swapItems: List<SwapItem>

    override fun onCreate(bundle: Bundle?) {
        // Built before super.onCreate, and as a lateinit it throws if read before this assignment.
        // Some entries share an icon, such as crescendo and crescendo_2.
        swapItems = listOf(
                SwapItem(
                        getString(R.string.crescendo),
                        R.drawable.ic_choose_crescendo
                ),
                SwapItem(
                        getString(R.string.crescendo_2),
                        R.drawable.ic_choose_crescendo
                ),
                SwapItem(
                        getString(R.string.tenuto),
                        R.drawable.ic_choose_tenuto
                ),
                SwapItem(
                        getString(R.string.poco),
                        R.drawable.ic_choose_poco
                ),
                SwapItem(
                        getString(R.string.tenuto_2),
                        R.drawable.ic_choose_tenuto
                ),
                SwapItem(
                        getString(R.string.tenuto_mini),
                        R.drawable.ic_choose_tenuto_mini
                ),
                SwapItem(
                        getString(R.string.legato),
                        R.drawable.ic_choose_legato
                ),
                SwapItem(
                        getString(R.string.molto),
                        R.drawable.ic_choose_molto
                ),
                SwapItem(
                        getString(R.string.remote),
                        R.drawable.ic_choose_remote
                )
        )
        super.onCreate(bundle)
    }

    /**
     * Scans for an exact name match and returns the first hit, so with the list above the tenuto
     * string gives 2. No match gives -1.
     */
    private fun indexOfDevice(name: String): Int {
        swapItems.forEachIndexed { index, swapItem ->
            if (swapItem.name == name) return index
        }
        return -1
    }

    private fun itemFactory(): (ViewGroup) -> ItemViewHolder<SwapItem> = {
        val itemView = LayoutInflater
                .from(it.context)
                .inflate(R.layout.item_device, it, false)
        SwapItemViewHolder(itemView)
    }

    override fun createAdapter(): CheckableItemsAdapter<SwapItem> =
            CheckableItemsAdapter(swapItems, indexOfDevice(intent.getStringExtra("device") ?: ""), itemFactory())

    override fun initData() {
        // Back closes the screen with finish() and sets no result here.
        findViewById<Button>(ViewIds.backButton).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(ViewIds.titleText).text = localize(this, VibesAccessGate).toUpperCase()
        findViewById<TextView>(ViewIds.changeText).text = localize(this, DeviceChange).toUpperCase()
    }

    private fun onBackClick(view: View) = finish()

    companion object {
        fun start(activity: Activity, deviceName: String) {
            activity.startActivityForResult(Intent(activity, SwapActivity::class.java).apply {
                putExtra("device", deviceName)
            }, 20)
        }
    }
}
