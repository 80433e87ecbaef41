package app.state

/**
 * Compares a firmware version offered by the server with the version the toy reports.
 */
object VersionComparator {
    /**
     * True when latest is a newer version than current. Both are compared as Float, the toy's
     * precision, so equal versions are never newer.
     */
    fun isNewerVersion(latest: Double, current: Float): Boolean = latest.toFloat() > current
}

/**
 * True when this available firmware version is newer than the current one.
 */
fun Float.isUpdateAvailable(current: Float): Boolean = VersionComparator.isNewerVersion(toDouble(), current)
