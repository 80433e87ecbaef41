/*
 * Counts a successful connection only if none was stored before or DayCounter reports at least one
 * day since the last counted one; the stored date moves forward only when a connection is counted.
 */
package app.usage

import android.content.Context
import app.review.lastConnectionDate
import app.review.incrementConnectionSuccessCount
import app.review.setLastConnectionDate
import app.state.DayCounter

class ReviewPromptScheduler(private val context: Context) : () -> Unit {

    fun recordConnection() {
        val lastConnectionDate = context.lastConnectionDate
        val currentDate = System.currentTimeMillis()
        if (lastConnectionDate != -1L) {
            val difference = DayCounter.daysBetween(lastConnectionDate, currentDate)
            if (difference >= 1L) {
                // Because the date changes only here, repeated connections within a day do not
                // push the next countable connection further out.
                context.setLastConnectionDate(currentDate)
                context.incrementConnectionSuccessCount()
            }
        } else {
            context.setLastConnectionDate(currentDate)
            context.incrementConnectionSuccessCount()
        }
    }

    override fun invoke() = recordConnection()
}
