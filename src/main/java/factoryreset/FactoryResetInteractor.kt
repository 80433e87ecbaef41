/*
 * Declares the two reset steps, each streaming partial view-state changes.
 */
package factoryreset

import io.reactivex.Observable

interface FactoryResetInteractor {
    fun restoreDefaults(): Observable<FactoryResetPartialChanges>
    fun executeAndReset(): Observable<FactoryResetPartialChanges>
}
