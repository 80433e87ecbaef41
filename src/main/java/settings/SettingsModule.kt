/*
 * Each provider returns the instance it is given, unchanged but typed as an interface, so this
 * class creates no objects and the caller supplies every implementation.
 */
package settings

import devicestate.DeviceStateRepository
import devicestate.SettingsBasePresenter
import devicestate.SettingsInteractor
import devicestate.SettingsPresenter
import firmware.update.FirmwareManager
import firmware.update.FirmwareManagerImpl

/**
 * Bindings for the settings slice: [SettingsPresenter] backs [SettingsBasePresenter];
 * [DeviceStateRepository] backs [SettingsInteractor]; [FirmwareManagerImpl] backs [FirmwareManager].
 */
class SettingsModule {
    /**
     * The returned interactor is the same repository object passed in, so both views share its
     * state.
     */
    fun provideSettingsInteractor(settingsInteractor: DeviceStateRepository): SettingsInteractor = settingsInteractor
    fun provideSettingsPresenter(settingsPresenter: SettingsPresenter): SettingsBasePresenter = settingsPresenter
    fun provideFirmwareManager(firmwareManager: FirmwareManagerImpl): FirmwareManager = firmwareManager
}
