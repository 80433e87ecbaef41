/*
 * Turns device responses and stored app state into streams of StateChange values for
 * MainViewState. The device-facing streams cast each mapped result up to the sealed StateChange
 * type so the streams can be merged. On failure they emit an ErrorPartialChange instead of ending
 * with an error.
 */
package app.main

import app.btle.response.PowerState
import ble.requests.BtLeRequest
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.appstate.AppStateModel
import device.ble.DeviceConnection
import io.reactivex.Observable

class MainRepository(private val btLeAdapter: DeviceConnection, private val appStateProvider: AbstractProvider<AppStateModel>) : MainInteractor {

    override fun connectionChanges(): Observable<StateChange> {
        return btLeAdapter.observeResponses()
                .hide()
                .map { StateChange.DeviceStatusPartialChange(it) }
                .cast(StateChange::class.java)
                .onErrorReturn { StateChange.ErrorPartialChange(it) }
    }

    override fun marketingChanges(): Observable<StateChange> = appStateProvider.getOne("oneAppStateId")
            .map { StateChange.DeviceTypeFetched(it.appDeviceType) }
            .cast(StateChange::class.java)
            .toObservable()

    /**
     * Sends a power-off request, and success yields PausedPartialChange, so this is the action
     * taken from the playing state.
     */
    override fun playingChanges(): Observable<StateChange> {
        return btLeAdapter.request(BtLeRequest.OnOffRequest(PowerState.OFF))
                .map { StateChange.PausedPartialChange }
                .toObservable()
                .cast(StateChange::class.java)
                .onErrorReturn { StateChange.ErrorPartialChange(it) }
    }

    /**
     * Mirror of playingChanges: a power-on request whose success yields PlayingPartialChange.
     */
    override fun pausedChanges(): Observable<StateChange> {
        return btLeAdapter.request(BtLeRequest.OnOffRequest(PowerState.ON))
                .map { StateChange.PlayingPartialChange }
                .toObservable()
                .cast(StateChange::class.java)
                .onErrorReturn { StateChange.ErrorPartialChange(it) }
    }

    /**
     * Emits whether a device is connected, read from the same stored record as marketingChanges.
     */
    override fun remoteChanges(): Observable<StateChange> = appStateProvider.getOne("oneAppStateId")
            .map { StateChange.HasConnectedDevice(it.deviceConnected) }
            .cast(StateChange::class.java)
            .toObservable()
}
