/*
 * Pairs a device with its connection state, defaulting to CRESCENDO and DISCONNECTED.
 */
package app.main

import app.torrozo.ConnectionState
import com.bradevik.mvrxble.models.MvDevice

data class DeviceInfo(val device: MvDevice = MvDevice.CRESCENDO, val connectionState: ConnectionState = ConnectionState.DISCONNECTED)
