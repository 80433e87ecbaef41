/*
 * Moves the main looper's clock forward in fixed steps to pin down when the splash launches the
 * main screen, and checks that backing out cancels the launch. Nothing may start after 3000 ms,
 * and MainActivity must start after 100 ms more, so the delay lies in that window.
 */
package com.bradevik.android.splash

import android.content.Intent
import com.bradevik.android.main.MainActivity
import com.bradevik.android.settings.SettingsActivity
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The app starts in its own App and object graph, and the splash hands over to the main screen after 3.1 s. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        /** Before the App builds its graph, which reads the server's address. */
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun theSplashOpensTheMainScreenAfterItsDelayAndPassesTheRestartFlagOn() {
        val intent = Intent().putExtra(SettingsActivity.restartFlagKey, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        // peek does not consume the queue, unlike the nextStartedActivity read below.
        assertNull(shadowOf(splash).peekNextStartedActivity())

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The flag the splash was started with is passed on to the main screen.
        assertTrue(next.getBooleanExtra(SettingsActivity.restartFlagKey, false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backOnTheSplashOpensNothingLater() {
        // The controller is kept, not the activity, so its lifecycle can be driven to destroy
        // below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent()).setup()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)

        splash.get().onBackPressed()
        // Back is followed by the full lifecycle down to destroy. The 1000 + 3000 ms is past the
        // 3.1 s delay, so a handover still pending would show up at the final check.
        splash.pause().stop().destroy()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)

        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
    }
}
