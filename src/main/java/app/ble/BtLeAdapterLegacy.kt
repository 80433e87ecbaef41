/*
 * Wraps an RxAndroidBle client as a DeviceConnection: it scans for an advertising device that
 * DeviceMatcher accepts, bonds with it, opens a link, and runs requests and command writes over
 * that link. State lives in three BehaviorSubjects: the adapter state, the latest connection and
 * the latest BtLeEvent status. connect chains scanForDevice, connectToDevice and observeResponses.
 * request, requestStream and send all go through awaitConnection, so they can be subscribed before
 * a link exists and only proceed once a ConnectedState is pushed. disconnect disposes the link and
 * resets the status to IdleResult.
 */
package app.ble

import android.content.Context
import logging.DebugLog
import app.btle.event.BtLeEvent
import app.model.MacAddress
import app.pairing.DeviceMatcher
import app.pairing.PairingManager
import ble.requests.BtLeRequest
import app.btle.BtLeResponse
import btle.BtLeRxResponsesFactory
import com.bradevik.mvrxble.models.MvDevice
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.scan.ScanSettings
import commands.CommandModel
import device.ble.BleUuid
import device.ble.DeviceConnection
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject

class BtLeAdapterLegacy(
    context: Context,
    private val rxBleClient: RxBleClient = RxBleClient.create(context),
    private val pairingHelper: PairingManager = PairingManager(context),
) : DeviceConnection {

    private val bleConnectionSubject: BehaviorSubject<RxBleConnection> = BehaviorSubject.create()
    /**
     * Starts empty; observeResponses covers that case by emitting IdleResult first.
     */
    private val deviceConnectionStateSubject: BehaviorSubject<BtLeEvent> = BehaviorSubject.create<BtLeEvent>()
    private val bleStateSubject: BehaviorSubject<RxBleClient.State> = BehaviorSubject.create<RxBleClient.State>()

    /**
     * Replaced on each connection, and disposing it is what closes the current link.
     */
    private var connectionDisposable: Disposable = Disposables.empty()
    private var stateSubscription: Disposable = Disposables.empty()
    private val requestExecutor = BtLeRxResponsesFactory()

    init {
        DebugLog.log("init !!!!")
        // startWith puts the current state first, so a new subscriber of observeConnectionState
        // gets a value without waiting for a change.
        stateSubscription = rxBleClient.observeStateChanges()
            .startWith(rxBleClient.state)
            .subscribe(
                { bleStateSubject.onNext(it) },
                { t -> DebugLog.logError("Error " + t.fillInStackTrace()) }
            )
    }

    /**
     * BehaviorSubject replays its latest connection. Requests wait until the device reports
     * itself connected, then take the connection pushed just before that status.
     */
    private fun awaitConnection(): Single<RxBleConnection> = deviceConnectionStateSubject
        .filter { it is BtLeEvent.ConnectedState }
        .firstOrError()
        .flatMap { bleConnectionSubject.firstOrError() }

    /**
     * With CALLBACK_TYPE_ALL_MATCHES, a device may be reported once per advertisement, so the same
     * MacAddress can repeat; connect keeps only the first.
     */
    fun scanForDevice(type: MvDevice): Observable<MacAddress> {
        DebugLog.log("scanForDevice()")
        // Scanning stops as soon as a device reports itself connected
        return rxBleClient.scanBleDevices(scanSettings())
            .takeUntil(deviceConnectionStateSubject.filter { it is BtLeEvent.ConnectedState })
            .filter { DeviceMatcher.matches(it, type) }
            .map { MacAddress(mac = it.bleDevice.macAddress) }
    }

    // Drops the current connection and reports that no device is connected
    override fun disconnect(): Single<Boolean> {
        connectionDisposable.dispose()
        deviceConnectionStateSubject.onNext(BtLeEvent.IdleResult)
        return Single.just(false)
    }

    private fun scanSettings() = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .build()

    override fun observeConnectionState(): Observable<RxBleClient.State> = bleStateSubject

    override fun observeResponses(): Observable<BtLeEvent> =
        when {
            // Once any status exists, the subject replays it. Before that, IdleResult is emitted
            // first, so firstOrError in connect completes instead of waiting.
            deviceConnectionStateSubject.hasValue() -> deviceConnectionStateSubject
            else -> deviceConnectionStateSubject.startWith(BtLeEvent.IdleResult)
        }

    /**
     * Nothing runs until awaitConnection yields a connection; requestExecutor then builds the
     * response on it.
     */
    override fun <R : BtLeResponse> request(request: BtLeRequest<R>): Single<R> =
        awaitConnection().flatMap { bleConnection ->
            requestExecutor.createResponseSingle(request, connection = bleConnection)
        } as Single<R>

    override fun <R : BtLeResponse> requestStream(request: BtLeRequest<R>): Observable<R> =
        awaitConnection().flatMapObservable { bleConnection ->
            requestExecutor.createResponseStream(request, connection = bleConnection)
        } as Observable<R>

    fun connectToDevice(mac: MacAddress): Single<MacAddress> {
        // Disposes any earlier link so only one connection subscription is kept; the Single that
        // disconnect returns is not subscribed.
        disconnect()
        DebugLog.log("connectToDevice $mac $this")
        // Marks the device as busy while bonding and connecting are in progress.
        deviceConnectionStateSubject.onNext(BtLeEvent.BusyResult(mac.mac))
        return pairingHelper.createBondSingle(rxBleClient.getBleDevice(mac.mac))
            .map { device ->
                DebugLog.log("paired and connecting !!!!!!")
                // The outer Single emits mac as soon as this subscription is made, not when the
                // link is up. The link then stays open until connectionDisposable is disposed.
                connectionDisposable = device.establishConnection(
                    false,
                ).subscribe(
                    {
                        bleConnectionSubject.onNext(it)
                        deviceConnectionStateSubject.onNext(BtLeEvent.ConnectedState(mac.mac))
                    },
                    {
                        // A failed or dropped link sends the status back to idle, so
                        // awaitConnection waits again.
                        deviceConnectionStateSubject.onNext(BtLeEvent.IdleResult)
                    }
                )
                mac
            }.doOnError {
                // A bonding failure also resets the status, and the error still reaches the
                // subscriber.
                deviceConnectionStateSubject.onNext(BtLeEvent.IdleResult)
            }
    }

    /**
     * The current status decides the path. For example, if the last event is ConnectedState, the
     * caller just follows the status stream. If it is IdleResult, the adapter scans, bonds and
     * connects first.
     */
    override fun connect(device: MvDevice): Observable<BtLeEvent> =
        observeResponses().firstOrError().flatMapObservable { status ->
            // A toy that is already connected no longer advertises, so there is nothing to scan for.
            if (status is BtLeEvent.ConnectedState) observeResponses()
            else scanForDevice(device).firstOrError().flatMapObservable { mac ->
                // Bonding errors arrive as errors; once bonded, the link's events follow.
                connectToDevice(mac).flatMapObservable { observeResponses() }
                    .startWith(BtLeEvent.BusyResult(mac.mac))
            }
        }

    /**
     * Writes the command's bytes to the UUID_COMMAND characteristic. It then emits the same
     * command object, not the bytes written.
     */
    override fun send(command: CommandModel): Single<CommandModel> =
        awaitConnection().flatMap { bleConnection ->
            bleConnection.writeCharacteristic(BleUuid.UUID_COMMAND.value, command.toBytes())
        }.map { command }
}
