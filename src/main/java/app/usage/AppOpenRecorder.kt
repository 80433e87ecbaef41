/*
 * Resets the launch and connection counters and stamps the current time as the last rating
 * display; invoking the object runs the same reset, so it can be passed as a plain function.
 */
package app.usage

import android.content.Context
import app.review.resetConnectionSuccessCount
import app.review.resetLaunchAppCount
import app.review.setLastRatingDisplay

class AppOpenRecorder(private val context: Context) : () -> Unit {

    fun resetRatingFlags() {
        val currentDate = System.currentTimeMillis()
        context.resetLaunchAppCount()
        context.resetConnectionSuccessCount()
        context.setLastRatingDisplay(currentDate)
    }

    override fun invoke() = resetRatingFlags()
}
