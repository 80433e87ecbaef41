/*
 * Shows a panel whose layout is inflated once, with localized title and clear labels and a
 * TagPairAdapter bound to a horizontal RecyclerView. Tags come in through setTags, and tag clicks
 * and clear clicks go out as Rx streams. toggleExpanded animates the panel's height open or shut.
 */
package com.bradevik.android.customviews.tagstableview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.bradevik.bradevik.R
import ids.ViewIds
import io.reactivex.Observable
import app.ui.util.localize
import app.state.IdleState
import app.state.StoppingState
import app.ui.tags.TagClickData
import app.ui.tags.TagPairAdapter
import app.velvaren.TagSelection

class TagsTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Setting layoutParams again, rather than only changing its height, is what makes the view
     * request a layout at the new height.
     */
    private fun setViewHeight(height: Int) {
        val viewLayoutParams = layoutParams
        viewLayoutParams.height = height
        layoutParams = viewLayoutParams
    }

    fun toggleExpanded() {
        val startHeight = measuredHeight
        // Only a fully collapsed panel (measured height 0) opens, to the tags_table_height
        // dimension; any other height, even one partway through an animation, collapses to 0.
        val endHeight = if (startHeight == 0) {
            context.resources.getDimensionPixelSize(R.dimen.tags_table_height)
        } else {
            0
        }

        val valueAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        valueAnimator.addUpdateListener { animation -> setViewHeight(animation.animatedValue as Int) }
        valueAnimator.duration = 500L
        valueAnimator.start()
    }

    /**
     * This is declared above the init block so it already exists when init attaches it, because
     * Kotlin runs initializers in text order.
     */
    private val adapter = TagPairAdapter()

    val clearClicks: Observable<Any>
        get() = RxView.clicks(findViewById<TextView>(ViewIds.clearTextView))

    fun setTags(tags: List<TagSelection>) = adapter.submitList(tags)

    val tagSelectionObservable: Observable<TagClickData>
        get() = adapter.getTagClicks()

    private fun initLabels() {
        findViewById<TextView>(ViewIds.titleTextView).text = localize(context, StoppingState)
        findViewById<TextView>(ViewIds.clearTextView).text = localize(context, IdleState)
    }

    init {
        inflate(context, R.layout.view_tags_table, this)
        initLabels()
        findViewById<RecyclerView>(ViewIds.tagsRecyclerView).adapter = adapter
        findViewById<RecyclerView>(ViewIds.tagsRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
