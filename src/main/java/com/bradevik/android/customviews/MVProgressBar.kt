/*
 * Shows a progress bar together with one device logo chosen from seven logo images in an inflated
 * layout. Callers set the bar's value with setProgress and choose the logo with setType. Both
 * reach their child views through findCachedView, which keeps each view it finds in a map so that
 * later calls skip the tree search. Every cast assumes the layout holds a view of the expected
 * type under each id, and the call throws otherwise.
 */
package com.bradevik.android.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import ids.ViewIds

class MVProgressBar @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a view id to its child view; findCachedView fills it on demand and nothing clears it.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    init {
        // Inflation has to happen here, before any lookup, because every id searched below must be
        // found among this view's children.
        View.inflate(context, R.layout.view_mv_progress_bar, this)
    }

    /**
     * Passes the value straight to the ProgressBar, which clamps it to its own min and max.
     */
    fun setProgress(progress: Int) {
        (findCachedView(ViewIds.pb_progress) as ProgressBar).progress = progress
    }

    /**
     * For each listed device, sets exactly one logo to VISIBLE and the other six to GONE, so a
     * logo shown by an earlier call gets hidden. GONE rather than INVISIBLE frees the hidden
     * logos' space in the layout.
     */
    fun setType(mvDevice: MvDevice) {
        // A value not listed here falls into the empty else, which changes nothing, so whichever
        // logo an earlier call showed stays on screen.
        when (mvDevice) {
            // CRESCENDO and CRESCENDO_2 share the crescendo logo.
            MvDevice.CRESCENDO, MvDevice.CRESCENDO_2 -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            // TENUTO and TENUTO_2 share the tenuto logo, while TENUTO_MINI below has a logo of its
            // own.
            MvDevice.TENUTO, MvDevice.TENUTO_2 -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            MvDevice.TENUTO_MINI -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            MvDevice.LEGATO -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            MvDevice.POCO -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            MvDevice.MOLTO -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.VISIBLE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.GONE
            }
            MvDevice.REMOTE -> {
                (findCachedView(ViewIds.iv_crescendo_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_poco_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_tenuto_mini_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_molto_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_legato_logo) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.iv_remote_logo) as ImageView).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Returns the cached view for the id, or searches this view's children and caches the result
     * if one is found. A null result is not cached, so an id missing from the layout is searched
     * again on each call and makes the callers' casts throw.
     */
    fun findCachedView(id: Int): View? {
        var v = cachedViews[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                cachedViews.put(id, v)
            }
        }
        return v
    }
}
