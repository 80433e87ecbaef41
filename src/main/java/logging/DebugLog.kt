/*
 * Wraps android.util.Log: the object's own functions log under TAG, while tag returns a Tagged
 * logger for any other tag. Debug calls go to Log.d and error calls to Log.e.
 */
package logging

import android.util.Log

/**
 * The app's debug log, over android.util.Log with one tag. [tag] gives a log under another tag.
 */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmStatic fun log(message: String?) = tag(TAG).log(message)
    @JvmStatic fun d(message: String?) = log(message)
    @JvmStatic fun debug(message: String?) = log(message)
    @JvmStatic fun e(message: String?) = tag(TAG).error(message)
    @JvmStatic fun error(message: String?) = e(message)
    /**
     * Logs error.toString(), so a null error is written as the text null.
     */
    @JvmStatic fun logError(error: Any?) = e(error.toString())
    @JvmStatic fun logStackTrace(throwable: Throwable) = e(Log.getStackTraceString(throwable))

    @JvmStatic fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String?) {
            Log.d(tag, message.toString())
        }

        fun error(message: String?) {
            Log.e(tag, message.toString())
        }
    }
}

/**
 * Logs the whole stack trace at debug level, unlike logStackTrace, which uses error level.
 */
fun Throwable.logd() = DebugLog.d(Log.getStackTraceString(this))
