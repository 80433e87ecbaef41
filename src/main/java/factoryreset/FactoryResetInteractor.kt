package factoryreset

import c7.n_2

/**
 * Each call yields partial changes that are folded into FactoryResetViewState.
 */
interface FactoryResetInteractor {
    fun setVibes(): n_2<FactoryResetPartialChanges>
    fun executeAndReset(): n_2<FactoryResetPartialChanges>
}
