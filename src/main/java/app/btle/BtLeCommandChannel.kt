/*
 * Turns each added command into a preview stream from the device connection, but only when the
 * connection's first reported event is a connected state, and merges every stream into one
 * responses subject. Commands and resets enter through hot subjects, so anything emitted before a
 * stream is running is not replayed to it.
 */
package app.btle

import app.btle.BtLeResponse
import app.btle.event.BtLeEvent
import app.btle.response.PreviewBtLeState
import schedulers.SchedulersFacade
import ble.requests.BtLeRequest
import device.ble.DeviceConnection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class BtLeCommandChannel(
    private val btLeAdapter: DeviceConnection,
    private val schedulersFacade: SchedulersFacade
) : CommandChannel<String> {

    private val commands = PublishSubject.create<String>()
    private val resets = PublishSubject.create<Any>()
    private val responses = PublishSubject.create<BtLeResponse>()
    /**
     * This is declared after the three subjects because properties initialise in order. The
     * pipeline is subscribed once at construction, and an error from any stream terminates
     * responses for every observer.
     */
    private val subscription: Disposable = processCommands().subscribe(responses::onNext, responses::onError)

    override fun observeResponses(): Observable<BtLeResponse> {
        return responses
    }

    // A preview is streamed only when the device is connected at the time it arrives.
    private fun processCommands(): Observable<PreviewBtLeState> {
        return commands.flatMap { command ->
            btLeAdapter.observeResponses().firstOrError()
                .flatMapObservable {
                    when (it) {
                        is BtLeEvent.ConnectedState -> btLeAdapter.requestStream(
                            BtLeRequest.StreamingRequest(
                                command,
                                resets
                            )
                        )
                        else -> Observable.empty()
                    }
                }
        }
    }

    override fun reset() {
        resets.onNext(true)
    }

    override fun add(command: String) {
        commands.onNext(command)
    }
}
