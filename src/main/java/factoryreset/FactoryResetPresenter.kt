package factoryreset

import q4.c_2

/**
 * Binds the factory reset view to its view state type.
 */
abstract class FactoryResetPresenter : c_2<FactoryResetView, FactoryResetViewState>()
