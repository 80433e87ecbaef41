/*
 * The defaults form the starting state that the presenter's scan uses before any action arrives.
 */
package devicestate

import com.bradevik.mvrxble.models.MvDevice

data class SettingsViewState(
    val connected: Boolean = false,
    val deviceType: MvDevice? = null,
    val currentFirmware: Float? = null,
    val availableFirmware: Float? = null,
    val stealthMode: Boolean? = null,
    val backgroundDisconnectionTime: Int? = null
)
