/*
 * Supplies ViewPager pages for previewing vibes, one inflated page per item, using a layout picked
 * once from the device type. instantiateItem builds a page and shows its name. ViewPager calls
 * setPrimaryItem as the centered page settles; it then hands that page's motor patterns to its
 * PreviewView and stops pulsing on the page it replaces.
 */
package app.vibes.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import logging.DebugLog

import com.bradevik.android.customviews.preview.PreviewView
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.bradevik.R

class PreviewPagerAdapter(
        private val context: Context,
        deviceType: String) : PagerAdapter() {

    private var items = listOf<VibeViewItem>()
    /**
     * Position last made primary; -1 means none yet, so the first setPrimaryItem call always
     * applies.
     */
    private var currentPosition = -1
    private var currentView: View? = null

    private val layoutResId: Int

    init {
        // Each device string is compared to a localized resource; unmatched types, and
        // crescendo_2, use the crescendo layout.
        layoutResId = when (deviceType) {
            context.getString(R.string.tenuto) -> R.layout.item_preview_tenuto
            context.getString(R.string.crescendo) -> R.layout.item_preview_crescendo
            context.getString(R.string.poco) -> R.layout.item_preview_poco
            context.getString(R.string.crescendo_2) -> R.layout.item_preview_crescendo
            context.getString(R.string.tenuto_2) -> R.layout.item_preview_tenuto_2
            context.getString(R.string.tenuto_mini) -> R.layout.item_preview_tenuto_mini
            context.getString(R.string.legato) -> R.layout.item_preview_legato
            context.getString(R.string.molto) -> R.layout.item_preview_molto
            else -> R.layout.item_preview_crescendo
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int = items.size

    /**
     * The inflated view itself is the key returned to ViewPager, so isViewFromObject just compares
     * it with the view.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(layoutResId, container, false)

        container.addView(itemView)

        val vibeNameTextView = itemView.findViewById<TextView>(R.id.vibeName)

        val name = items[position].name
        itemView.findViewById<PreviewView>(R.id.previewView).enableOneTimeExecution()
        vibeNameTextView.text = name

        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // ViewPager calls this repeatedly for the same page; the position check keeps the pattern
        // from being reset on each call.
        if (currentPosition != position) {
            currentPosition = position
            currentView?.let { it.findViewById<PreviewView>(R.id.previewView).stopPulsing() }
            currentView = obj as View
            val previewView: PreviewView = currentView!!.findViewById(R.id.previewView)

            DebugLog.log(items[position].name)
            previewView.setMotorPattern(items[position].motorPatterns)
            previewView.disableTouch()
        }
    }

    fun setItems(items: List<VibeViewItem>) {
        this.items = items
        // Replaces the list wholesale and asks ViewPager to refresh its pages.
        notifyDataSetChanged()
    }
}
