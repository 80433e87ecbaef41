package app.ble

import android.content.Context
import logging.DebugLog
import app.model.DeviceStatus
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
    private val deviceConnectionStateSubject: BehaviorSubject<DeviceStatus> = BehaviorSubject.create<DeviceStatus>()
    private val bleStateSubject: BehaviorSubject<RxBleClient.State> = BehaviorSubject.create<RxBleClient.State>()

    /**
     * These start as empty disposables, so the first dispose() does nothing.
     */
    private var connectionDisposable: Disposable = Disposables.empty()
    private var stateSubscription: Disposable = Disposables.empty()
    private val requestExecutor = BtLeRxResponsesFactory()

    init {
        DebugLog.log("init !!!!")
        // Starting with the current state lets observers see it without waiting for a change.
        stateSubscription = rxBleClient.observeStateChanges()
            .startWith(rxBleClient.state)
            .subscribe(
                { bleStateSubject.onNext(it) },
                { t -> DebugLog.logError("Error " + t.fillInStackTrace()) }
            )
    }

    /**
     * BehaviorSubject replays its latest connection. Before the first connection, requests wait
     * until one is emitted.
     */
    private fun awaitConnection(): Single<RxBleConnection> = bleConnectionSubject.firstOrError()

    override fun scanForDevice(type: MvDevice): Observable<MacAddress> {
        DebugLog.log("scanForDevice()")
        // Scanning stops as soon as a device reports itself connected
        return rxBleClient.scanBleDevices(scanSettings())
            .takeUntil(deviceConnectionStateSubject.filter { it is DeviceStatus.ConnectedState })
            .filter { DeviceMatcher.matches(it, type) }
            .map { MacAddress(mac = it.bleDevice.macAddress) }
    }

    // Drops the current connection and reports that no device is connected
    override fun isConnected(): Single<Boolean> {
        connectionDisposable.dispose()
        deviceConnectionStateSubject.onNext(DeviceStatus.NoDevice)
        return Single.just(true)
    }

    private fun scanSettings() = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .build()

    override fun observeConnectionState(): Observable<RxBleClient.State> = bleStateSubject

    override fun observeResponses(): Observable<DeviceStatus> =
        when {
            // NoDevice is prepended only while nothing has been emitted, so a new subscriber
            // always gets a status at once.
            deviceConnectionStateSubject.hasValue() -> deviceConnectionStateSubject
            else -> deviceConnectionStateSubject.startWith(DeviceStatus.NoDevice)
        }

    override fun <R : BtLeResponse> executeAndReturnSingle(request: BtLeRequest<R>): Single<R> =
        awaitConnection().flatMap { bleConnection ->
            requestExecutor.createResponseSingle(request, bleConnection = bleConnection)
        } as Single<R>

    override fun <R : BtLeResponse> executeAndReturnObservable(request: BtLeRequest<R>): Observable<R> =
        awaitConnection().flatMapObservable { bleConnection ->
            requestExecutor.createResponseStream(request, bleConnection = bleConnection)
        } as Observable<R>

    override fun connectToDevice(mac: MacAddress): Single<MacAddress> {
        // Called only for its side effects. It closes any earlier link and emits NoDevice before
        // Connecting. Its returned Single is ignored.
        isConnected()
        DebugLog.log("connectToDevice $mac $this")
        deviceConnectionStateSubject.onNext(DeviceStatus.Connecting(mac))
        return pairingHelper.createBondSingle(rxBleClient.getBleDevice(mac.mac))
            .map { device ->
                DebugLog.log("paired and connecting !!!!!!")
                // autoConnect is false, so the library makes a direct connection attempt. The link
                // stays open only while connectionDisposable stays subscribed.
                connectionDisposable = device.establishConnection(
                    false,
                ).subscribe(
                    {
                        // The connection is pushed before ConnectedState, so requests waiting in
                        // awaitConnection can run by the time observers see the connected status.
                        bleConnectionSubject.onNext(it)
                        deviceConnectionStateSubject.onNext(DeviceStatus.ConnectedState(mac))
                    },
                    {
                        deviceConnectionStateSubject.onNext(DeviceStatus.NoDevice)
                    }
                )
                // The Single succeeds with the address once bonding finishes, before the link is
                // up. The connection outcome arrives through observeResponses.
                mac
            }.doOnError {
                deviceConnectionStateSubject.onNext(DeviceStatus.NoDevice)
            }
    }
}
