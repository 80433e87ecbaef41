package app.device

import io.reactivex.Observable

/**
 * Each stream emits StateTransitions that the presenter folds into ConnectionViewState.
 */
interface ConnectionInteractor {
    fun observeSync(): Observable<StateTransition>
    fun observeCancel(): Observable<StateTransition>
    fun observeFirmwareUpload(): Observable<StateTransition>
    fun observeConnection(): Observable<StateTransition>
    fun observeFirmwareCheck(): Observable<StateTransition>
}
