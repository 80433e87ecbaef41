/*
 * Applies single StateChange values to a MainViewState and checks which fields each one replaces
 * and which it keeps. Each case calls apply directly, so no view model or stream is involved.
 */
package app.main

import app.btle.event.BtLeEvent
import app.torrozo.ConnectionState
import com.bradevik.mvrxble.models.MvDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StateChangeTest {
    /**
     * Base state used by every case: a TENUTO connected and playing, with loading left at its
     * default.
     */
    private val playingTenuto = MainViewState(deviceInfo = DeviceInfo(MvDevice.TENUTO, ConnectionState.CONNECTED_PLAYING))

    @Test
    fun fetchedDeviceTypeReplacesOnlyTheDevice() {
        assertEquals(DeviceInfo(MvDevice.POCO, ConnectionState.CONNECTED_PLAYING),
                StateChange.DeviceTypeFetched(MvDevice.POCO).apply(playingTenuto).deviceInfo)
        assertEquals(DeviceInfo(MvDevice.POCO),
                StateChange.DeviceTypeFetched(MvDevice.POCO).apply(MainViewState(deviceInfo = null)).deviceInfo)
        // A null device type clears deviceInfo entirely instead of keeping the old connection
        // state.
        assertNull(StateChange.DeviceTypeFetched(null).apply(playingTenuto).deviceInfo)
    }

    @Test
    fun deviceStatusSetsConnectionAndLoading() {
        // Idle disconnects and turns loading off even though the input state had loading true.
        val idle = StateChange.DeviceStatusPartialChange(BtLeEvent.IdleResult).apply(playingTenuto.copy(loading = true))
        assertEquals(ConnectionState.DISCONNECTED, idle.deviceInfo?.connectionState)
        assertEquals(false, idle.loading)

        // Busy keeps the current connection state and only turns loading on.
        val busy = StateChange.DeviceStatusPartialChange(BtLeEvent.BusyResult("AA:BB")).apply(playingTenuto)
        assertEquals(ConnectionState.CONNECTED_PLAYING, busy.deviceInfo?.connectionState)
        assertEquals(true, busy.loading)

        // A fresh connection is shown paused.
        val connected = StateChange.DeviceStatusPartialChange(BtLeEvent.ConnectedState("AA:BB")).apply(busy)
        assertEquals(ConnectionState.CONNECTED_PAUSED, connected.deviceInfo?.connectionState)
        assertEquals(false, connected.loading)
    }
}
