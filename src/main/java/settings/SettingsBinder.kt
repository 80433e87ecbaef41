package settings

import com.bradevik.android.settings.SettingsActivity

/**
 * Contract for binding a [SettingsActivity].
 */
interface SettingsBinder {
    /** Binds [activity]. */
    fun bind(activity: SettingsActivity)
}
