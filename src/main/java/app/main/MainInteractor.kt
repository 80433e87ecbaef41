package app.main

import c7.n_2

/**
 * MainViewModel merges these StateChange streams and applies each change to MainViewState.
 */
interface MainInteractor {
    fun connectionChanges(): n_2<StateChange>
    fun pausedChanges(): n_2<StateChange>
    fun playingChanges(): n_2<StateChange>
    fun remoteChanges(): n_2<StateChange>
    fun marketingChanges(): n_2<StateChange>
}
