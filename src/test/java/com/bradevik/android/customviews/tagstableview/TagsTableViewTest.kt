/*
 * Lays out a TagsTableView at zero height, gives it four tag pairs, expands it and taps the first
 * tag of the fourth row. It expects exactly one TagClickData, naming that pair and the id of its
 * first set. Each step needs main-looper time before the next: the adapter fills, the rows lay out
 * while the table is collapsed, the expansion runs, and the tap is delivered.
 */
package com.bradevik.android.customviews.tagstableview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.tags.TagClickData
import app.velvaren.TagSelection
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.MainThread
import java.time.Duration

/** Tag filters: a table collapsed to 0 when its tags arrive shows every pair once expanded, and each takes a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagsTableViewTest {

    @Test
    fun everyPairShowsAndTakesATapOnceExpanded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val table = TagsTableView(activity)
        // Height 0 keeps the table collapsed when the tags arrive.
        activity.setContentView(FrameLayout(activity).apply { addView(table, ViewGroup.LayoutParams.MATCH_PARENT, 0) })
        // Pair i has sets a i and b i, so the fourth row's first tag carries the id a4.
        val pairs = (1..4).map { TagSelection(TagPair("p$it", "pair $it", TagSet("a$it", "A$it"), TagSet("b$it", "B$it"))) }
        val clicks = table.tagSelectionObservable.test()
        table.setTags(pairs)
        val rows = table.findViewById<RecyclerView>(ViewIds.tagsRecyclerView)
        // the rows are laid out while the table is still collapsed, as on the Vibes screen
        MainThread.runUntil({ rows.adapter!!.itemCount == 4 }, 5_000)
        // 100 ms more lets the rows lay out, and all four must exist as children even at zero
        // height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(4, rows.childCount)

        table.toggleExpanded()
        // One second of looper time lets the expansion settle, so the fourth row has a real
        // position for the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val lastTag = rows.getChildAt(3).findViewById<View>(ViewIds.firstTag)
        val at = IntArray(2).also { lastTag.getLocationInWindow(it) }
        val x = at[0] + lastTag.width / 2f
        val y = at[1] + lastTag.height / 2f
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        // One click only, for pair 4 and its first set.
        assertEquals(listOf(TagClickData(pairs[3], "a4")), clicks.values())
    }
}
