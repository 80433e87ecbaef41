/*
 * Supplies a ViewPager with preview pages for a list of vibe items and resizes and fades each
 * page's name label as it scrolls. setItems replaces the list and refreshes the pager.
 * instantiateItem inflates the device-specific layout, sets the name, and forwards that page's
 * motor-boost values into one shared subject. setPrimaryItem moves the motor pattern to the newly
 * selected page and stops pulsing on the page it left.
 */
package app.preview

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bradevik.android.customviews.preview.PreviewView
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable
import logging.DebugLog
import kotlin.math.abs
import y2.DeviceLayouts
import ids.ViewIds

class PreviewPagerAdapter(
        private val context: Context,
        private val pageWidth: Int,
        private val baseTextSize: Int,
        device: MvDevice
) : PagerAdapter(), ViewPager.PageTransformer {

    /**
     * The when is an expression over MvDevice, so it must cover every device; three devices share
     * the crescendo layout.
     */
    private val layoutResId = when (device) {
        MvDevice.TENUTO -> R.layout.item_preview_tenuto
        MvDevice.CRESCENDO, MvDevice.CRESCENDO_2, MvDevice.REMOTE -> R.layout.item_preview_crescendo
        MvDevice.POCO -> R.layout.item_preview_poco
        MvDevice.TENUTO_2 -> R.layout.item_preview_tenuto_2
        MvDevice.TENUTO_MINI -> R.layout.item_preview_tenuto_mini
        MvDevice.LEGATO -> R.layout.item_preview_legato
        MvDevice.MOLTO -> R.layout.item_preview_molto
    }

    private val motorBoostSubject: PublishSubject<List<Int>> = PublishSubject.create()

    /**
     * Pairs each boost list with the device code, which never changes, and drops a pair equal to
     * the one emitted just before.
     */
    val motorBoostObservable =
            motorBoostSubject
                    .map { Pair(it, DeviceLayouts.deviceCode(device)) }
                    .distinctUntilChanged()

    private var items: List<VibeViewItem> = emptyList()

    /**
     * Keyed by page position; instantiateItem disposes any older subscription at the same position
     * first, so each page forwards its boosts only once.
     */
    private val motorBoostSubscriptions = mutableMapOf<Int, Disposable>()

    fun setItems(value: List<VibeViewItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun transformPage(page: View, position: Float) {
        // Measuring with unspecified specs makes measuredWidth the label's natural text width,
        // whatever the page's current size.
        page.findViewById<TextView>(ViewIds.vibeName).measure(0, 0)
        val textWidth = page.findViewById<TextView>(ViewIds.vibeName).measuredWidth

        val pageWidth = page.width
        val coeff = this.pageWidth / pageWidth.toFloat()
        // Example: with the adapter's pageWidth at 200 and a page 1000 wide, coeff is 0.2. At
        // position 0.2, translation is 0, so the label stays centred at full size and alpha. At
        // position -0.8, translation is 1 and scale is 0.65, and a 280-wide label shifts by
        // 720/2.4 = 300 px.
        val translation = coeff - position
        val scale = 1 - (abs(translation) * 0.35)
        page.findViewById<TextView>(ViewIds.vibeName).translationX = (translation * (pageWidth - textWidth) / (2 + 2 * coeff))
        page.findViewById<TextView>(ViewIds.vibeName).setTextSize(TypedValue.COMPLEX_UNIT_PX, (scale * baseTextSize).toFloat())
        page.findViewById<TextView>(ViewIds.vibeName).alpha = scale.toFloat()
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        motorBoostSubscriptions[position]?.dispose()
        container.removeView(view as View)
    }

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any  =
            LayoutInflater.from(context).inflate(layoutResId, container, false).also { view ->
                container.addView(view)
                view.findViewById<PreviewView>(ViewIds.previewView).let { previewView ->
                    view.findViewById<TextView>(ViewIds.vibeName).text = items[position].name

                    motorBoostSubscriptions[position]?.dispose()

                    motorBoostSubscriptions[position] =
                            previewView.motorBoostObservable.subscribe { motorBoostSubject.onNext(it) }
                }
            }

    override fun isViewFromObject(view: View, obj: Any) = (view == obj)

    /**
     * Starts at -1 so the first setPrimaryItem call with a real position takes effect.
     */
    private var currentPosition: Int = -1
    private var currentView: View? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The pager calls this repeatedly, so the work runs only when the selected position
        // changes.
        if (currentPosition != position) {
            currentPosition = position
            currentView?.findViewById<PreviewView>(ViewIds.previewView)?.stopPulsing()
            (obj as View).also { view ->
                currentView = view
            }.run {
                findViewById<PreviewView>(ViewIds.previewView).also { previewView ->
                    DebugLog.log(items[position].name)
                    previewView.setMotorPattern(items[position].motorPatterns)
                }
            }
        }
    }

}
