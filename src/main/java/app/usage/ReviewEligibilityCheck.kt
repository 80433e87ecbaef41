/*
 * Decides whether to ask for an in-app review from stored counters and dates, and logs the
 * outcome. It returns true once enough usage is recorded and at least seven days have passed since
 * the last prompt or the install.
 */
package app.usage

import android.content.Context
import logging.DebugLog
import app.review.connectionSuccessCount
import app.review.downloadDate
import app.review.lastRatingDisplay
import app.review.launchAppCount
import app.state.DayCounter

class ReviewEligibilityCheck(private val context: Context) : () -> Boolean {

    override fun invoke(): Boolean {
        val connectionSuccessCount = context.connectionSuccessCount
        val launchAppCount = context.launchAppCount
        val installDate = context.downloadDate
        val lastRatingDisplayDate = context.lastRatingDisplay
        // Falls back to the install date when the rating has never been shown
        val reviewDate = if (lastRatingDisplayDate != -1L) lastRatingDisplayDate else installDate
        val currentDate = System.currentTimeMillis()
        val daysDifference = DayCounter.daysBetween(reviewDate, currentDate)

        // Needs at least 5 connections or 5 launches, plus 7 days: 3 connections, 6 launches and
        // 10 days give true, while 6 days give false.
        if ((connectionSuccessCount < 5 && launchAppCount < 5) || daysDifference < 7L) {
            DebugLog.tag("InAppReview").log("Shouldn't show rating")
            return false
        }
        DebugLog.tag("InAppReview").log("Should show rating")
        return true
    }
}
