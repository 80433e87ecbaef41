package app.ixdavia

import ixdavia.AppStateIxdaViaInteractor
import ixdavia.IxdaViaInteractor
import ixdavia.IxdaViaViewModel
import ixdavia.IxdaViaViewModelBase

class IxdaViaModule {

    /**
     * Callers depend only on IxdaViaInteractor, not the app-state implementation.
     */
    fun provideIxdaViaInteractor(ixdaViaInteractor: AppStateIxdaViaInteractor): IxdaViaInteractor =
        ixdaViaInteractor

    /**
     * Exposes IxdaViaViewModel under its base type IxdaViaViewModelBase.
     */
    fun provideIxdaViaViewModel(viewModel: IxdaViaViewModel): IxdaViaViewModelBase =
        viewModel
}
