/*
 * Each method returns an Observable of StateChange values from one source: connection, paused,
 * playing, remote or marketing changes.
 */
package app.main

import io.reactivex.Observable

interface MainInteractor {
    fun connectionChanges(): Observable<StateChange>
    fun pausedChanges(): Observable<StateChange>
    fun playingChanges(): Observable<StateChange>
    fun remoteChanges(): Observable<StateChange>
    fun marketingChanges(): Observable<StateChange>
}
