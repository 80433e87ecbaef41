package app.cache

import android.app.Application
import app.ble.BtLeAdapterLegacy
import device.ble.DeviceConnection

/**
 * Each call builds a new BtLeAdapterLegacy; callers share no instance.
 */
class ApplicationProvider(private val application: Application) {
    fun createDeviceConnection(): DeviceConnection = BtLeAdapterLegacy(application)
}
