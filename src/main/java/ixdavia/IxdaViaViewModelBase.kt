/*
 * Binds the presenter base to this screen's view and state types.
 */
package ixdavia

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class IxdaViaViewModelBase : MviBasePresenter<IxdaViaView, IxdaViaViewState>()
