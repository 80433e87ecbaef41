/*
 * Callbacks a listener gets on device selection, status updates and disconnection.
 */
package app.main

import app.graphics.DockPoint
import com.bradevik.mvrxble.models.MvDevice

interface DeviceEventListener {
    fun onDeviceSelected(device: MvDevice)
    fun onStatusChanged(status: DockPoint)
    fun onDisconnected()
}
