/*
 * Builds the DeviceAction streams that the settings screen reduces, from three sources: BLE
 * responses and requests, the stored app state, and the firmware manager. Each public method takes
 * one source, maps its result through a private Function1 object, and wraps the result as an
 * Observable. Four of the six methods replace an error with a fallback action, so those streams
 * end with a value rather than an error. Changing the device type first reads the stored app
 * state. It disconnects and writes the new type only when the type differs, then reports the type
 * from the resulting model.
 */
package devicestate

import device.ble.DeviceConnection
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.mvrxble.models.MvDevice
import devicestate.DeviceAction.BusyAction
import devicestate.DeviceAction.DeviceTypeFetched
import devicestate.DeviceAction.DeviceTypeUpdated
import devicestate.DeviceAction.IdleAction
import devicestate.DeviceAction.StealthModeRead
import app.btle.event.BtLeEvent
import app.btle.event.BtLeEvent.ConnectedState
import firmware.update.FirmwareManager
import firmware.update.FirmwareManager.State as FirmwareStatus
import io.reactivex.Observable
import io.reactivex.Single
import ble.requests.BtLeRequest.GetStatusRequest
import ble.requests.BtLeRequest.SetStealthMode
import app.btle.response.DefaultBtLeResponse
import app.btle.response.StealthModeResponse

class DeviceStateRepository(private val btLeAdapter: DeviceConnection,
                            private val appStateProvider: AbstractProvider<AppStateModel>,
                            private val firmwareManager: FirmwareManager) : SettingsInteractor {
    /**
     * Every event other than ConnectedState maps to IdleAction, and distinctUntilChanged drops
     * repeats. For example, ConnectedState, ConnectedState, then any other event yields
     * BusyAction, IdleAction. An error emits IdleAction and then completes the stream.
     */
    override fun observeConnectionStatus(): Observable<DeviceAction> =
        btLeAdapter.observeResponses().map(DeviceStatusMapper)
            .ofType(DeviceAction::class.java)
            .onErrorReturn(DeviceStatusErrorMapper)
            .distinctUntilChanged()

    /**
     * Reports the device type from the app state stored under a fixed id; provider errors pass
     * through unchanged.
     */
    override fun loadDeviceType(): Observable<DeviceAction> =
        appStateProvider
            .getOne("oneAppStateId")
            .map(DeviceTypeFetchedMapper)
            .cast(DeviceAction::class.java).toObservable()

    /**
     * A failed status request reports stealth mode as unavailable, which the reducer turns into
     * null.
     */
    override fun readStealthMode(): Observable<DeviceAction> =
        btLeAdapter.request(GetStatusRequest)
            .map(StealthModeReadMapper)
            .onErrorReturnItem(StealthModeRead(stealthModeAvailable = false, stealthMode = false))
            .cast(DeviceAction::class.java)
            .toObservable()

    /**
     * Any firmware check error becomes FirmwareUpdateNotAvailableState(null), which clears both
     * versions in the view state.
     */
    override fun checkFirmware(): Observable<DeviceAction> =
        firmwareManager.checkFirmware()
            .map(FirmwareStatusMapper)
            .onErrorReturn(FirmwareStatusErrorMapper)

    /**
     * DeviceTypeUpdateMapper decides whether to disconnect and persist. The emitted action then
     * carries the type from whichever model it returns.
     */
    override fun changeDevice(deviceType: MvDevice): Observable<DeviceAction> =
        appStateProvider
            .getOne("oneAppStateId")
            .flatMap(DeviceTypeUpdateMapper(deviceType, this))
            .map(DeviceTypeUpdatedMapper)
            .cast(DeviceAction::class.java).toObservable()

    /**
     * On success the requested mode is reported as-is, without reading it back from the device. On
     * failure the mode is reported as available but off, whatever was requested.
     */
    override fun setStealthMode(mode: Boolean): Observable<DeviceAction> =
        btLeAdapter
            .request(SetStealthMode(mode))
            .map(StealthModeUpdateMapper(mode))
            .onErrorReturnItem(StealthModeRead(stealthModeAvailable = true, stealthMode = false))
            .cast(DeviceAction::class.java)
            .toObservable()


    // Stores the new device type once disconnect has emitted; its result is not used.
    private fun closeConnectAndUpdate(device: MvDevice, model: AppStateModel): Single<AppStateModel> =
        btLeAdapter.disconnect()
            .flatMap {
                // The model comes from the state read in changeDevice, so every field except
                // appDeviceType keeps the value read there.
                appStateProvider.update(model.copy(appDeviceType = device))
            }

    private object DeviceStatusMapper : Function1<BtLeEvent, DeviceAction> {
        override fun invoke(event: BtLeEvent): DeviceAction =
            if (event is ConnectedState) {
                BusyAction
            } else {
                IdleAction
            }
    }

    private object DeviceStatusErrorMapper : Function1<Throwable, DeviceAction> {
        override fun invoke(throwable: Throwable): DeviceAction = IdleAction
    }

    private object FirmwareStatusMapper : Function1<FirmwareStatus, DeviceAction> {
        /**
         * The latest version is converted to Float for the view state; any status other than
         * Available or FirmwareNotAvailable reports no current firmware.
         */
        override fun invoke(firmwareStatus: FirmwareStatus): DeviceAction = when (firmwareStatus) {
            is FirmwareStatus.Available -> DeviceAction.FirmwareUpdateAvailableState(
                firmwareStatus.currentVersion, firmwareStatus.firmware.version.toFloat()
            )
            is FirmwareStatus.FirmwareNotAvailable -> DeviceAction.FirmwareUpdateNotAvailableState(
                firmwareStatus.currentVersion
            )
            else -> DeviceAction.FirmwareUpdateNotAvailableState(null)
        }
    }

    private object FirmwareStatusErrorMapper : Function1<Throwable, DeviceAction> {
        override fun invoke(throwable: Throwable): DeviceAction =
            DeviceAction.FirmwareUpdateNotAvailableState(null)
    }

    private object DeviceTypeFetchedMapper : Function1<AppStateModel, DeviceTypeFetched> {
        override fun invoke(it: AppStateModel): DeviceTypeFetched =
            DeviceTypeFetched(it.appDeviceType)
    }

    /**
     * Any successful status response means the feature is available, and its value is taken as the
     * current mode.
     */
    private object StealthModeReadMapper : Function1<StealthModeResponse, StealthModeRead> {
        override fun invoke(it: StealthModeResponse): StealthModeRead =
            StealthModeRead(stealthModeAvailable = true, stealthMode = it.value)
    }

    private class StealthModeUpdateMapper(private val stealthMode: Boolean) : Function1<DefaultBtLeResponse, StealthModeRead> {
        override fun invoke(it: DefaultBtLeResponse): StealthModeRead =
            StealthModeRead(stealthModeAvailable = true, stealthMode = stealthMode)
    }

    /**
     * If the stored type differs from the requested one, the connection is closed and the new type
     * stored. If they match, the same model is emitted at once, with no disconnect or write.
     */
    private class DeviceTypeUpdateMapper(private val device: MvDevice, private val repository: DeviceStateRepository) : Function1<AppStateModel, Single<AppStateModel>> {
        override fun invoke(it: AppStateModel): Single<AppStateModel> {
            return if (it.appDeviceType != device) {
                repository.closeConnectAndUpdate(device, it)
            } else {
                Single.just(it.copy(appDeviceType = device))
            }
        }
    }

    /**
     * Reads the type from whichever model the previous step emitted, either the updated record or
     * the unchanged one.
     */
    private object DeviceTypeUpdatedMapper : Function1<AppStateModel, DeviceTypeUpdated> {
        override fun invoke(it: AppStateModel): DeviceTypeUpdated =
            DeviceTypeUpdated(it.appDeviceType)
    }
}
