/*
 * Runs InAppReviewManager on a Robolectric activity whose install date and launch count already
 * make a review due. With the review shadows installed the flow completes, resets the launch count
 * and stamps lastRatingDisplay, so the same eligibility check turns false; without them both
 * values stay as dueReview left them.
 */
package app.review

import android.app.Activity
import app.usage.AppOpenRecorder
import app.usage.ReviewEligibilityCheck
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import standin.play.ShadowGoogleApiAvailability
import standin.play.ShadowReviewManagerFactory
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppReviewManagerTest {
    /**
     * A fresh activity per test, created and brought up by Robolectric.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Eight days since download and five launches, which ReviewEligibilityCheck counts as due, as
     * ReviewEligibilityCheckTest shows.
     */
    private fun dueReview() {
        activity.setDownloadDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        repeat(5) { activity.incrementLaunchAppCount() }
    }

    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class, ShadowReviewManagerFactory::class])
    fun reviewFlowLaunchesWhenDueAndRestartsTheCount() {
        dueReview()
        val due = ReviewEligibilityCheck(activity)
        // The check is invoked as a function and reads the stored values at each call.
        assertTrue(due())

        // As MainActivity.loading does once the review is due.
        InAppReviewManager(activity, AppOpenRecorder(activity)).requestReview()
        // Runs the callbacks posted to the main looper, so the review flow has finished before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // The finished flow resets the counters and stamps the prompt, so it is not due again.
        assertEquals(0, activity.launchAppCount)
        assertTrue(activity.lastRatingDisplay > 0)
        assertFalse(due())
    }

    @Test
    fun withoutPlayServicesNothingIsLaunched() {
        dueReview()
        InAppReviewManager(activity, AppOpenRecorder(activity)).requestReview()
        shadowOf(Looper.getMainLooper()).idle()
        // Five launches are still counted and -1 shows no prompt was ever stamped.
        assertEquals(5, activity.launchAppCount)
        assertEquals(-1L, activity.lastRatingDisplay)
    }
}
