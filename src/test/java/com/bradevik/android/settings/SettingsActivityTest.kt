/*
 * Checks how SettingsActivity handles its sub-screens' results by replaying each one as RESULT_OK.
 * answer lets the real launcher fire, drops that launch from the plain started queue, and then
 * hands the for-result intent back with the given extras. The activity is built in a field
 * initializer, which runs after the class rule has started the server.
 */
package com.bradevik.android.settings

import android.app.Activity
import android.content.Intent
import app.ui.util.getAppLanguage
import app.ui.util.getBackgroundTimeout
import app.ui.util.getDeviceName
import com.bradevik.android.settings.backgroundtimeout.BackgroundTimeoutActivity
import com.bradevik.android.settings.language.LanguageActivity
import com.bradevik.android.settings.swap.SwapActivity
import com.bradevik.stubs.server.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the language, device and timeout screens return is stored; a new language or device restarts the app. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    companion object {
        /** Before the App builds its graph, which reads the server's address. */
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    private val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Starts the screen as the row does and answers it with [result]. */
    private fun answer(start: () -> Unit, result: Intent) {
        start()
        // The for-result launch is also queued here. Taking it off means the later
        // nextStartedActivity reads see only a restart, or nothing.
        shadowOf(settings).nextStartedActivity
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun eachPickIsStoredAndALanguageOrDeviceRestartsTheApp() {
        // The screen is launched with 300 but answered with 600, so the stored value comes from
        // the answer.
        answer({ BackgroundTimeoutActivity.launch(settings, 300) }, Intent().putExtra("BACKGROUND_TIMEOUT_KEY", 600L))
        assertEquals(600L, settings.getBackgroundTimeout())
        // A timeout pick launches nothing, unlike the two picks below.
        assertNull(shadowOf(settings).nextStartedActivity)

        answer({ SwapActivity.start(settings, "Crescendo") }, Intent().putExtra("device", "Tenuto"))
        assertEquals("Tenuto", settings.getDeviceName())
        // The restart intent carries restartFlagKey set to true.
        assertTrue(shadowOf(settings).nextStartedActivity.getBooleanExtra(SettingsActivity.restartFlagKey, false))

        answer({ LanguageActivity.start(settings, "English") }, Intent().putExtra("language", "Deutsch"))
        assertEquals("Deutsch", settings.getAppLanguage())
        assertTrue(shadowOf(settings).nextStartedActivity.getBooleanExtra(SettingsActivity.restartFlagKey, false))
    }
}
