/*
 * Each DeviceAction is one reducer step: reduce takes the previous SettingsViewState and returns a
 * copy with only the fields that action owns changed. Everything else carries over unchanged.
 */
package devicestate

import com.bradevik.mvrxble.models.MvDevice

sealed class DeviceAction {
    abstract fun reduce(previousState: SettingsViewState): SettingsViewState

    object IdleAction : DeviceAction() {
        /**
         * Going idle clears both firmware versions as well as the connection flag, so the state
         * shows no versions until a new firmware check arrives.
         */
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(connected = false, currentFirmware = null, availableFirmware = null)
    }

    object BusyAction : DeviceAction() {
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(connected = true)
    }

    data class FirmwareUpdateNotAvailableState(val currentFirmware: Float?) : DeviceAction() {
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(currentFirmware = currentFirmware, availableFirmware = null)
    }

    /**
     * Sets both versions together; the not-available variant above sets the current version and
     * clears the available one.
     */
    data class FirmwareUpdateAvailableState(val currentFirmware: Float, val availableFirmware: Float) : DeviceAction() {
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(currentFirmware = currentFirmware, availableFirmware = availableFirmware)
    }

    data class DeviceTypeUpdated(val deviceType: MvDevice?) : DeviceAction() {
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(deviceType = deviceType)
    }

    /**
     * Reduces exactly like DeviceTypeUpdated; the two differ only in which flow emits them.
     */
    data class DeviceTypeFetched(val deviceType: MvDevice?) : DeviceAction() {
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(deviceType = deviceType)
    }

    data class StealthModeRead(val stealthModeAvailable: Boolean, val stealthMode: Boolean) : DeviceAction() {
        /**
         * Unavailability is stored as null, not false, so StealthModeRead(false, true) still
         * yields stealthMode = null.
         */
        override fun reduce(previousState: SettingsViewState): SettingsViewState =
            previousState.copy(stealthMode = if(stealthModeAvailable) stealthMode else null)
    }
}
