package app.core

import android.content.Context
import app.ui.util.getBackgroundTimeout

/**
 * The app's saved settings, read from the default SharedPreferences.
 */
class Preferences(private val context: Context) {

    /**
     * Seconds the app may stay in the background before the toy is disconnected; 300 until the
     * user saves another.
     */
    fun getBackgroundTimeout(): Long = context.getBackgroundTimeout()
}
