/*
 * Extension properties and functions on Context read and write launch counts, connection counts
 * and rating-display timestamps in the default shared preferences. Unset counts read as 0 and
 * unset dates as -1. Each writer opens its own editor and saves with apply. recordAppLaunch
 * increments the launch count and stamps the current time.
 */
package app.review

import android.content.Context
import android.preference.PreferenceManager.getDefaultSharedPreferences

val Context.launchAppCount
    get() = getDefaultSharedPreferences(this).getInt("launchAppCount", 0)
val Context.downloadDate
    get() = getDefaultSharedPreferences(this).getLong("downloadDate", -1)
val Context.lastLaunchDate
    get() = getDefaultSharedPreferences(this).getLong("lastLaunchDate", -1)
val Context.lastRatingDisplay
    get() = getDefaultSharedPreferences(this).getLong("lastRatingDisplay", -1)
val Context.lastConnectionDate
    get() = getDefaultSharedPreferences(this).getLong("lastConnectionDate", -1)
val Context.connectionSuccessCount
    get() = getDefaultSharedPreferences(this).getInt("connectionSuccessCount", 0)

fun Context.incrementLaunchAppCount() {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putInt("launchAppCount", launchAppCount + 1)
    // apply updates the in-memory preferences at once and writes them to disk in the background,
    // so a following getter already sees the new count.
    editor.apply()
}

fun Context.incrementConnectionSuccessCount() {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putInt("connectionSuccessCount", connectionSuccessCount + 1)
    editor.apply()
}

fun Context.setDownloadDateIfUnset() {
    val editor = getDefaultSharedPreferences(this).edit()
    // -1 is the getter's default, so a date that is already stored is never overwritten; the write
    // goes through setDownloadDate's own editor.
    if (downloadDate == -1L) {
        setDownloadDate(System.currentTimeMillis())
    }
}

fun Context.resetLaunchAppCount() {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putInt("launchAppCount", 0)
    editor.apply()
}

fun Context.resetConnectionSuccessCount() {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putInt("connectionSuccessCount", 0)
    editor.apply()
}

fun Context.setDownloadDate(date: Long) {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putLong("downloadDate", date)
    editor.apply()
}

fun Context.setLastLaunchDate(date: Long) {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putLong("lastLaunchDate", date)
    editor.apply()
}

fun Context.setLastRatingDisplay(date: Long) {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putLong("lastRatingDisplay", date)
    editor.apply()
}

fun Context.setLastConnectionDate(date: Long) {
    val editor = getDefaultSharedPreferences(this).edit()
    editor.putLong("lastConnectionDate", date)
    editor.apply()
}

fun Context.recordAppLaunch() {
    val editor = getDefaultSharedPreferences(this).edit()
    incrementLaunchAppCount()
    // The stamp is milliseconds since the epoch, the same unit that setDownloadDateIfUnset stores.
    setLastLaunchDate(System.currentTimeMillis())
}
