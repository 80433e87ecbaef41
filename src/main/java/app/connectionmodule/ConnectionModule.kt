/*
 * Maps the connection screen's concrete classes to the interfaces the screen and its service
 * depend on. The static factories in this package call these methods, so nothing is constructed
 * here, and each interface view has the same lifetime as its argument.
 */
package app.connectionmodule

import app.device.ConnectionInteractor
import app.device.ConnectionPresenter
import app.device.ConnectionPresenterBase
import app.device.DeviceConnectionManager
import app.sync2.SyncManagerImpl
import app.sync2.SyncStateSource
import firmware.update.FirmwareManager
import firmware.update.FirmwareManagerImpl

/**
 * Bindings for pairing and the connection service. Each provider returns its argument under its
 * interface.
 */
class ConnectionModule {

    fun provideFirmwareManager(firmwareManager: FirmwareManagerImpl): FirmwareManager = firmwareManager

    fun providePresenter(presenter: ConnectionPresenter): ConnectionPresenterBase = presenter

    /**
     * DeviceConnectionManager's constructor also needs a SyncStateSource and a FirmwareManager,
     * which the other bindings here supply.
     */
    fun provideInteractor(interactor: DeviceConnectionManager): ConnectionInteractor = interactor

    fun provideSyncStateSource(syncManager: SyncManagerImpl): SyncStateSource = syncManager
}
