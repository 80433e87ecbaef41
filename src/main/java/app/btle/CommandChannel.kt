/*
 * Contract for queuing commands, resetting, and observing the device responses they produce.
 */
package app.btle

import app.btle.BtLeResponse
import io.reactivex.Observable

interface CommandChannel<T> {
    fun observeResponses(): Observable<BtLeResponse>
    fun add(command: T)
    fun reset()
}
