/*
 * Opens the language picker with English preset, taps the Deutsch row and then the title, and
 * checks the activity's result. Rows are searched only among the RecyclerView's laid-out children,
 * so Deutsch must be on screen after setup.
 */
package com.bradevik.android.settings.language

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
class LanguageActivityTest {

    @Test
    fun savingAPickedLanguageReturnsItForRequest10() {
        val intent = Intent().putExtra("language", "English")
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(ViewIds.languageName).text == "Deutsch" }
            .performClick()

        // The title tap is what delivers the pick as the result.
        activity.findViewById<TextView>(ViewIds.title).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The pick comes back under the same "language" key that carried the preset in.
        assertEquals("Deutsch", shadowOf(activity).resultIntent.getStringExtra("language"))
    }
}
