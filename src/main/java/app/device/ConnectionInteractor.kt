package app.device

import c7.n_2

/**
 * Each stream emits ConnectionPartialChanges that the presenter folds into ConnectionViewState.
 */
interface ConnectionInteractor {
    fun observeDisconnection(): n_2<ConnectionPartialChanges>
    fun observeLocationChanges(): n_2<ConnectionPartialChanges>
    fun observeFirmwareChanges(): n_2<ConnectionPartialChanges>
    fun observeSyncChanges(): n_2<ConnectionPartialChanges>
    fun observeConnectionChanges(): n_2<ConnectionPartialChanges>
}
