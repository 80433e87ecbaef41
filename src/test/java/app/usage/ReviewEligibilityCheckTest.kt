/*
 * Writes the install date, last prompt date and the two counters straight into preferences, then
 * asks ReviewEligibilityCheck whether a review is due. A review needs seven days since install or
 * since the last prompt, plus five launches or five connection days. The check object is built
 * once and still sees each later write, so it reads the values at each call.
 */
package app.usage

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.review.setDownloadDate
import app.review.setLastRatingDisplay
import android.preference.PreferenceManager
import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewEligibilityCheckTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Built once per test; the counters written later are read when it is invoked.
     */
    private val check = ReviewEligibilityCheck(context)

    /**
     * A time in milliseconds that lies the given number of whole days before now.
     */
    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    /**
     * commit writes synchronously, so the next check sees these values.
     */
    private fun counters(launches: Int, connectionDays: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("launchAppCount", launches)
                .putInt("connectionSuccessCount", connectionDays)
                .commit()
    }

    @Test
    fun dueAfterSevenDaysWithFiveLaunchesOrFiveConnectionDays() {
        // Eight days is past the seven-day wait.
        context.setDownloadDate(daysAgo(8))
        counters(launches = 5, connectionDays = 0)
        assertTrue(check())
        counters(launches = 0, connectionDays = 5)
        assertTrue(check())
        // Four and four: neither counter reaches five and the two are not added together.
        counters(launches = 4, connectionDays = 4)
        assertFalse(check())
    }

    @Test
    fun notDueBeforeSevenDaysSinceInstallOrLastPrompt() {
        counters(launches = 10, connectionDays = 10)
        // Six days is too soon even with ten launches and ten connection days.
        context.setDownloadDate(daysAgo(6))
        assertFalse(check())
        // Once a prompt was shown, the days count from it, not from the install.
        context.setDownloadDate(daysAgo(30))
        // A prompt three days ago restarts the wait although the install was thirty days ago.
        context.setLastRatingDisplay(daysAgo(3))
        assertFalse(check())
    }
}
