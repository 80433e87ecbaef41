package device.ble

import com.bradevik.mvrxble.models.MvDevice
import commands.BtLeCommand
import app.btle.event.BtLeEvent
import connection.ConnectionStatus
import io.reactivex.Observable
import io.reactivex.Single
import ble.requests.BtLeRequest
import app.btle.BtLeResponse

internal interface DeviceConnection {

    fun observeConnectionState(): Observable<ConnectionStatus.State>

    fun observeResponses(): Observable<BtLeEvent>

    fun connect(device: MvDevice): Observable<BtLeCommand>

    fun isConnected(): Single<Boolean>

    /**
     * This gives exactly one response of type R. Use requestStream when a request yields several
     * responses.
     */
    fun <R : BtLeResponse> request(request: BtLeRequest<R>): Single<R>

    fun <R : BtLeResponse> requestStream(request: BtLeRequest<R>): Observable<R>

    /**
     * The returned Single carries the command that was sent.
     */
    fun send(command: BtLeCommand): Single<BtLeCommand>
}
