/*
 * Drives the marketing screens with Robolectric and checks which web links their taps launch and
 * when they close. openedLink takes the next started intent off the queue, so each assertion made
 * right after a click sees only what that click launched. The first test covers the discovery
 * list; the second repeats one set of checks over three device screens.
 */
package com.bradevik.android.marketing

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscoverDevicesActivityTest {

    /**
     * Yields the host only for an ACTION_VIEW intent, and null when nothing was started or the
     * intent is of another kind, so an unexpected launch fails the comparison.
     */
    private fun openedLink(activity: Activity): String? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data?.host

    @Test
    fun rowsOpenTheirLinksAndConnectCloses() {
        val activity = Robolectric.buildActivity(DiscoverDevicesActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(ViewIds.exploreLayout).performClick()
        assertEquals("vendor.example", openedLink(activity))
        activity.findViewById<android.view.View>(ViewIds.awardLayout).performClick()
        assertEquals("club.vendor.example", openedLink(activity))

        // Back must leave the list running; the connect row below is what finishes it.
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
        activity.findViewById<android.view.View>(ViewIds.connectLayout).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachDeviceScreenShowsItsTextAndOpensItsProductPage() {
        // Each screen is built fresh, so one finishing does not affect the next.
        listOf(DiscoverCrescendoActivity::class.java, DiscoverPocoActivity::class.java, DiscoverTenutoActivity::class.java)
            .forEach { screen ->
                val activity: AppCompatActivity = Robolectric.buildActivity(screen).setup().get()
                // All four text views must hold non-blank text.
                listOf(ViewIds.titleText, ViewIds.descriptionPartOneText, ViewIds.yourBodyText, ViewIds.descriptionPartTwoText)
                    .forEach { assertTrue(activity.findViewById<TextView>(it).text.isNotBlank()) }

                activity.findViewById<TextView>(ViewIds.discoverMoreButton).performClick()
                assertEquals("www.vendor.example", openedLink(activity))
                activity.findViewById<TextView>(ViewIds.dismissButton).performClick()
                assertTrue(activity.isFinishing)
            }
    }
}
