/*
 * Builds the pages of a ViewPager from the given list of PageType values, inflating each page's
 * layout when the pager asks for it and wiring it up by type. Store and library pages show
 * RecyclerViews backed by two adapters held as fields, and the create page's button opens
 * CreateActivity. Each page object is the inflated view itself, which is why isViewFromObject
 * compares views and destroyItem simply removes the view.
 */
package pager

import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.state.CreateVibeStartRecording
import app.state.MVVibeManagementCreateItem
import app.state.MVVibeManagementLibraryItem
import app.state.MVVibeManagementStoreItem
import app.ui.util.localize
import app.ui.util.setOnClickListeners
import app.velvaren.VelvaRenAdapter
import com.bradevik.android.create.CreateActivity
import com.bradevik.android.main.MainActivity
import com.bradevik.bradevik.R

class MainPagerAdapter(private val items: List<PageType>, private val hostingActivity: MainActivity, shakeAnimation: () -> Unit) : PagerAdapter() {

    /**
     * Both adapters are created once per pager adapter and reattached whenever their page is
     * re-instantiated, so list contents outlive the page views.
     */
    val storeAdapter = VelvaRenAdapter(shakeAnimation)
    val libraryAdapter = VelvaRenAdapter(shakeAnimation)

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int = items.size

    /**
     * Titles come from localized strings, upper-cased with the default locale.
     */
    override fun getPageTitle(position: Int) = when (items[position]) {
        PageType.STORE -> hostingActivity.localize(MVVibeManagementStoreItem).toUpperCase()
        PageType.CREATE -> hostingActivity.localize(MVVibeManagementCreateItem).toUpperCase()
        PageType.LIBRARY -> hostingActivity.localize(MVVibeManagementLibraryItem).toUpperCase()
    }

    override fun isViewFromObject(view: View, otherView: Any): Boolean = (otherView as View) == view

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // attachToRoot is false because the view is added explicitly below; passing the container
        // still supplies its layout params.
        val view = LayoutInflater.from( container.context ).inflate(items[position].layoutRes, container, false)
        when(items[position]){
            PageType.STORE ->{
                view.tag = PageType.STORE
                view.findViewById<RecyclerView>(R.id.store_recycler).adapter = storeAdapter
                // The drawable is force-unwrapped, so a missing resource throws here.
                view.findViewById<RecyclerView>(R.id.store_recycler).addItemDecoration(DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL).apply { setDrawable(view.context.getDrawable(R.drawable.store_item_decoration)!!) })
                view.findViewById<RecyclerView>(R.id.store_recycler).setOnTouchListener { v, event -> handleStoreTouch(v, event)}
            }
            PageType.CREATE -> {
                view.tag = PageType.CREATE
                (view.findViewById(R.id.button_text) as TextView).text = view.context.localize(CreateVibeStartRecording)
                val startBtn = view.findViewById<TextView>(R.id.button_text)
                // The circle and the label share one listener, so tapping either starts
                // CreateActivity.
                listOf(view.findViewById<View>(R.id.start_button_circle), startBtn).setOnClickListeners { view.context.startActivity(Intent(view.context, CreateActivity::class.java)) }
            }
            PageType.LIBRARY -> {
                view.tag = PageType.LIBRARY
                view.findViewById<RecyclerView>(R.id.library_recycler).adapter = libraryAdapter
                view.findViewById<RecyclerView>(R.id.library_recycler).addItemDecoration(DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL).apply { setDrawable(view.context.getDrawable(R.drawable.store_item_decoration)!!) })
            }
        }
        // The view must be in the container before it is returned as the page key.
        container.addView(view)
        return view
    }

    /**
     * Runs on every touch of the store list; returning false leaves the event unconsumed so
     * scrolling and item clicks still work.
     */
    private fun handleStoreTouch(v: View?, event: MotionEvent?):Boolean{
        hostingActivity.setVibesOnboardingVisible(false)
        return false
    }

}
