/*
 * Records an app launch when none is stored yet, or when DayCounter reports at least one day since
 * the stored last launch date; invoking the object runs the same check.
 */
package app.usage

import android.content.Context
import app.review.lastLaunchDate
import app.review.recordAppLaunch
import app.state.DayCounter

class ReviewPromptReset(private val context: Context) : () -> Unit {

    fun recordLaunchIfDue() {
        val lastLaunchDate = context.lastLaunchDate
        val currentDate = System.currentTimeMillis()
        // -1 means no launch has been recorded yet
        if (lastLaunchDate != -1L) {
            // A result of 0 records nothing.
            if (DayCounter.daysBetween(lastLaunchDate, currentDate) >= 1L) {
                context.recordAppLaunch()
            }
        } else {
            context.recordAppLaunch()
        }
    }

    override fun invoke() = recordLaunchIfDue()
}
