package app.state

import java.util.concurrent.TimeUnit

/**
 * Counts whole days between two System.currentTimeMillis values.
 */
object DayCounter {
    /**
     * Whole days from fromMillis to toMillis, rounded down: 36 hours gives 1.
     */
    fun daysBetween(fromMillis: Long, toMillis: Long): Long = TimeUnit.MILLISECONDS.toDays(toMillis - fromMillis)
}
