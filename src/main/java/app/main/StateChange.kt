/*
 * Models each kind of update to MainViewState as a value whose apply returns the next state from
 * the previous one, so a reducer can fold a stream of changes over an initial state. Every apply
 * builds a new state with copy and leaves the old one as it is. Changes that touch device details
 * keep deviceInfo null when no device is known yet.
 */
package app.main

import app.btle.event.BtLeEvent
import app.torrozo.ConnectionState
import com.bradevik.mvrxble.models.MvDevice

sealed class StateChange {
    abstract fun apply(previousState: MainViewState): MainViewState

    object IdlePartialChange : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            return previousState
        }
    }

    object IgnoredPartialChange : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            return previousState // no change
        }
    }

    /**
     * A fetched type creates deviceInfo or replaces its device while keeping its connection state,
     * and a null type clears deviceInfo entirely.
     */
    data class DeviceTypeFetched(val deviceType: MvDevice?) : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            return when {
                previousState.deviceInfo == null && deviceType != null -> previousState.copy(deviceInfo = DeviceInfo(deviceType))
                previousState.deviceInfo != null && deviceType != null -> previousState.copy(deviceInfo = previousState.deviceInfo.copy(device = deviceType))
                else -> previousState.copy(deviceInfo = null)
            }
        }
    }
    data class DeviceStatusPartialChange(val deviceStatus: BtLeEvent) : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            // Maps link events to connection state. BusyResult only sets loading and leaves
            // deviceInfo untouched, while idle and connected results clear loading and any earlier
            // error.
            return when (deviceStatus) {
                BtLeEvent.IdleResult -> {
                    previousState.copy(
                            deviceInfo = previousState.deviceInfo?.copy(connectionState = ConnectionState.DISCONNECTED),
                            loading = false,
                            throwable = null
                    )
                }
                is BtLeEvent.BusyResult -> {
                    previousState.copy(loading = true, throwable = null)
                }
                is BtLeEvent.ConnectedState -> {
                    // A fresh connection counts as paused until a PlayingPartialChange arrives.
                    previousState.copy(
                            deviceInfo = previousState.deviceInfo?.copy(connectionState = ConnectionState.CONNECTED_PAUSED),
                            loading = false,
                            throwable = null
                    )
                }
            }
        }
    }

    data class HasConnectedDevice(val connected: Boolean) : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            // The marketing screen shows only while no device is connected.
            return previousState.copy(
                    showMarketingScreen = !connected
            )
        }
    }

    /**
     * Only the connection state changes, and loading and throwable keep their previous values.
     */
    object PlayingPartialChange : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            return previousState.copy(
                    deviceInfo = previousState.deviceInfo?.copy(connectionState = ConnectionState.CONNECTED_PLAYING)
            )
        }
    }

    object PausedPartialChange : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            return previousState
                    .copy(
                            deviceInfo = previousState.deviceInfo?.copy(connectionState = ConnectionState.CONNECTED_PAUSED)
                    )
        }
    }

    data class ErrorPartialChange(val throwable: Throwable) : StateChange() {
        override fun apply(previousState: MainViewState): MainViewState {
            // Stores the latest error in place of any earlier one and leaves loading as it was.
            return when (previousState.throwable) {
                else -> previousState.copy(throwable = throwable)
            }
        }
    }
}
