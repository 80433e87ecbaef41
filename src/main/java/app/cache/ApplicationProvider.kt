package app.cache

import android.app.Application
import app.ble.LegacyBleAdapter
import device.ble.DeviceConnection

/**
 * Each call builds a new LegacyBleAdapter; callers share no instance.
 */
class ApplicationProvider(private val application: Application) {
    fun createCache(): DeviceConnection = LegacyBleAdapter(application)
}
