package ixdavia

import c7.n_2

/**
 * Builds this screen's state from nine view observables; each device they emit is handed to
 * interactor.saveDevice.
 */
class IxdaViaViewModel(private val interactor: IxdaViaInteractor) : IxdaViaViewModelBase() {

  override fun f() {
    // The first state is a default IxdaViaViewState: not saved, default device.
    val stateObservable: n_2<IxdaViaViewState> = n_2.s0(listOf(
        h(IxdaViaView::observeInitialDevice)
            .u0(h(IxdaViaView::observeCurrentDevice))
            .u0(h(IxdaViaView::observeScannedDevice))
            .u0(h(IxdaViaView::observeConnectedDevice))
            .u0(h(IxdaViaView::observePairedDevice))
            .u0(h(IxdaViaView::observeNearbyDevice))
            .u0(h(IxdaViaView::observeSavedDevice))
            .u0(h(IxdaViaView::observeBondedDevice))
            .u0(h(IxdaViaView::observeRecentDevice))
            .c0 { mvDevice ->
              interactor.saveDevice(mvDevice)
            }))
        .M0(IxdaViaViewState(), this::reduce)
    j(stateObservable, IxdaViaView::render)
  }

  /**
   * Each change subtype owns its transition, so adding one needs no edit here.
   */
  private fun reduce(previousState: IxdaViaViewState, change: PartialIxdaViaChange): IxdaViaViewState {
    return change.reduce(previousState)
  }
}
