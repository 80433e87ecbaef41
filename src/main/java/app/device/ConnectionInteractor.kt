package app.device

import io.reactivex.Observable

/**
 * Each stream emits StateTransitions that the presenter folds into ConnectionViewState.
 */
interface ConnectionInteractor {
    fun observeDisconnection(): Observable<StateTransition>
    fun observeLocationChanges(): Observable<StateTransition>
    fun observeFirmwareChanges(): Observable<StateTransition>
    fun observeSyncChanges(): Observable<StateTransition>
    fun observeConnectionChanges(): Observable<StateTransition>
}
