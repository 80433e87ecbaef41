package device.ble

import com.bradevik.mvrxble.models.MvDevice
import commands.CommandModel
import app.btle.event.BtLeEvent
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Observable
import io.reactivex.Single
import ble.requests.BtLeRequest
import app.btle.BtLeResponse

interface DeviceConnection {

    fun observeConnectionState(): Observable<RxBleClient.State>

    fun observeResponses(): Observable<BtLeEvent>

    /**
     * Scans for [device], bonds and connects: BusyResult once the toy is found, then the link's
     * events (ConnectedState, IdleResult when it drops).
     */
    fun connect(device: MvDevice): Observable<BtLeEvent>

    fun disconnect(): Single<Boolean>

    /**
     * This gives exactly one response of type R. Use requestStream when a request yields several
     * responses.
     */
    fun <R : BtLeResponse> request(request: BtLeRequest<R>): Single<R>

    fun <R : BtLeResponse> requestStream(request: BtLeRequest<R>): Observable<R>

    /**
     * The returned Single carries the command that was sent.
     */
    fun send(command: CommandModel): Single<CommandModel>
}
