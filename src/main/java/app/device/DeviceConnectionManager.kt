package app.device

import app.btle.event.BtLeEvent
import app.sync2.SyncStateSource
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.mvrxble.tools.PairingFailedException
import com.polidea.rxandroidble2.RxBleClient
import device.ble.DeviceConnection
import firmware.update.FirmwareManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The pairing engine behind ConnectionPresenter. Which stream runs when is decided by the
 * presenter's wiring to ConnectionActivity's signals, so each stream does the step that signal
 * starts:
 * - observeConnection (the activity's first start): follows Bluetooth, permissions and location
 *   services; once all is ready, scans for the chosen toy, bonds and connects;
 * - observeFirmwareCheck (the "connected" animation has ended): checks the firmware, offers an
 *   update or goes on to the favourites sync;
 * - observeFirmwareUpload / observeSync (the update offer accepted / declined): uploads
 *   the firmware with its progress / goes on to the favourites sync;
 * - observeCancel (the activity closes before the sync has finished): drops the link.
 */
class DeviceConnectionManager @JvmOverloads constructor(
    private val deviceConnection: DeviceConnection,
    private val syncStateSource: SyncStateSource,
    private val firmwareChecker: FirmwareManager,
    private val appStateProvider: AbstractProvider<AppStateModel>,
    private val timeoutScheduler: Scheduler = Schedulers.computation()
) : ConnectionInteractor {

    /**
     * One firmware check per pairing: the offer and the upload that follows it use the same result.
     */
    private val firmwareCheck: Observable<FirmwareManager.State> by lazy { firmwareChecker.checkFirmware().cache() }

    override fun observeConnection(): Observable<StateTransition> =
        deviceConnection.observeConnectionState()
            .distinctUntilChanged()
            .switchMap { state ->
                when (state) {
                    RxBleClient.State.READY -> storedDevice().flatMapObservable { device ->
                        connectionTransitions(device).startWith(StateTransition.SyncDoneState)
                    }
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> Observable.just(StateTransition.IdleState)
                    // Location services are on, a permission is missing.
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> Observable.just(StateTransition.StopSyncState)
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> Observable.just(StateTransition.ResetSyncState)
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> Observable.just(StateTransition.BluetoothUnavailableState)
                }
            }

    override fun observeFirmwareCheck(): Observable<StateTransition> =
        firmwareCheck.concatMap { state ->
            when (state) {
                is FirmwareManager.State.Available -> Observable.just(StateTransition.FirmwareFoundState(state.isUpdateRequired))
                else -> syncTransitions()
            }
        }

    override fun observeFirmwareUpload(): Observable<StateTransition> =
        firmwareCheck.ofType(FirmwareManager.State.Available::class.java)
            .concatMap { available -> firmwareChecker.uploadFirmware(available.firmware) }
            .map { state ->
                when (state) {
                    is FirmwareManager.State.Progress -> StateTransition.FirmwareUploadProgressState(state.progress)
                    FirmwareManager.State.Done -> StateTransition.FirmwareUploadCompleteState
                    is FirmwareManager.State.Error -> StateTransition.ErrorHappenedState(state.error.toString())
                    else -> StateTransition.ErrorHappenedState("unexpected firmware state $state")
                }
            }
            // the first step only puts the progress screen in place
            .startWith(StateTransition.FirmwareUploadProgressState(0f))

    override fun observeSync(): Observable<StateTransition> = syncTransitions()

    override fun observeCancel(): Observable<StateTransition> =
        deviceConnection.disconnect().ignoreElement().toObservable()

    private fun storedDevice() = appStateProvider.getOne(APP_STATE_ID).map { it.appDeviceType!! }

    /**
     * Scan, bond and connect. A toy found but not bonded and connected within the timeout (an
     * unbound toy), or one that refuses the bond, ends in DisconnectedState (the timeout dialog).
     * A link that drops after connecting goes back to scanning.
     */
    private fun connectionTransitions(device: MvDevice): Observable<StateTransition> =
        deviceConnection.connect(device)
            .timeout(Observable.never<Any>(), Function<BtLeEvent, Observable<Any>> { event ->
                if (event is BtLeEvent.BusyResult) Observable.timer(BOND_TIMEOUT_SECONDS, TimeUnit.SECONDS, timeoutScheduler).cast(Any::class.java)
                else Observable.never<Any>()
            })
            .takeUntil { it is BtLeEvent.IdleResult }
            .concatMap { event ->
                when (event) {
                    is BtLeEvent.BusyResult -> Observable.just(StateTransition.ScanStartState)
                    is BtLeEvent.ConnectedState -> markConnected().andThen(Observable.just(StateTransition.ScanIdleState))
                    BtLeEvent.IdleResult -> Observable.just(StateTransition.ScanStopState)
                }
            }
            .concatWith(Observable.defer { connectionTransitions(device) })
            .onErrorReturn { error ->
                when (error) {
                    is TimeoutException, is PairingFailedException -> StateTransition.DisconnectedState
                    else -> StateTransition.ErrorHappenedState(error.toString())
                }
            }

    /**
     * A toy has been connected: the main screen stops showing its marketing page.
     */
    private fun markConnected(): Completable =
        appStateProvider.getOne(APP_STATE_ID)
            .flatMap { appStateProvider.update(it.copy(deviceConnected = true)) }
            .ignoreElement()
            .onErrorComplete()

    private fun syncTransitions(): Observable<StateTransition> =
        syncStateSource.states().map { state ->
            when (state) {
                SyncStateSource.SyncState.SyncIdle -> StateTransition.SyncProgressState(syncingInitialized = true)
                is SyncStateSource.SyncState.SyncUploadProgress -> StateTransition.SyncProgressState(
                    vibesToUpload = state.total,
                    currentVibeName = state.model.name,
                    currentVibeIndex = state.index,
                    syncingInitialized = true
                )
                SyncStateSource.SyncState.SyncComplete -> StateTransition.SyncProgressState(syncingInitialized = true, syncingFinished = true)
                is SyncStateSource.SyncState.Error -> StateTransition.ErrorHappenedState(state.e.toString())
            }
        }

    private companion object {
        const val APP_STATE_ID = "oneAppStateId"
        const val BOND_TIMEOUT_SECONDS = 30L
    }
}
