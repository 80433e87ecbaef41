/*
 * Opens the device picker with Crescendo preset, taps the Tenuto row and then the title, and
 * checks the activity's result. The row lookup walks only the RecyclerView's laid-out children and
 * matches on their deviceName view.
 */
package com.bradevik.android.settings.swap

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwapActivityTest {

    @Test
    fun savingAPickedDeviceReturnsItsNameForRequest20() {
        val intent = Intent().putExtra("device", "Crescendo")
        val activity = Robolectric.buildActivity(SwapActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(ViewIds.deviceName).text == "Tenuto" }
            .performClick()

        // The title tap is what delivers the pick as the result.
        activity.findViewById<TextView>(ViewIds.title).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The name returns under the same "device" key that carried the preset in.
        assertEquals("Tenuto", shadowOf(activity).resultIntent.getStringExtra("device"))
    }
}
