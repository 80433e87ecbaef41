/*
 * Binds FactoryResetView to FactoryResetViewState through the Mosby MVI base.
 */
package factoryreset

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class FactoryResetPresenter : MviBasePresenter<FactoryResetView, FactoryResetViewState>()
