/*
 * Settings row for device status; each field defaults to false or null, so a bare instance is
 * valid.
 */
package app.settings

import com.bradevik.mvrxble.models.MvDevice

data class DeviceInfoSettingsItem(val connected: Boolean = false,
                                  val currentFirmware: Float? = null,
                                  val availableFirmware: Float? = null,
                                  val deviceType: MvDevice? = null) : SettingsListItem {
}
