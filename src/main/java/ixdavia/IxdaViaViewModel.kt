/*
 * Presenter that turns device clicks into saved-device states. All nine click streams are merged,
 * and each device is saved through the interactor. Each change that comes back is folded by its
 * own reduce into the running state, which is then pushed to the view.
 */
package ixdavia

import io.reactivex.Observable

class IxdaViaViewModel(private val interactor: IxdaViaInteractor) : IxdaViaViewModelBase() {

  /**
   * flatMapSingle runs saves concurrently, so their changes may arrive in a different order than
   * the clicks.
   */
  override fun bindIntents() {
    // The first state is a default IxdaViaViewState: not saved, default device.
    val stateObservable: Observable<IxdaViaViewState> = Observable.merge(listOf(
        intent(IxdaViaView::observeCrescendoClicks)
            .mergeWith(intent(IxdaViaView::observeTenutoClicks))
            .mergeWith(intent(IxdaViaView::observePocoClicks))
            .mergeWith(intent(IxdaViaView::observeTenuto2Clicks))
            .mergeWith(intent(IxdaViaView::observeTenutoMiniClicks))
            .mergeWith(intent(IxdaViaView::observeLegatoClicks))
            .mergeWith(intent(IxdaViaView::observeMoltoClicks))
            .mergeWith(intent(IxdaViaView::observeCrescendo2Clicks))
            .mergeWith(intent(IxdaViaView::observeRemoteClicks))
            .flatMapSingle { mvDevice ->
              interactor.saveDevice(mvDevice)
            }))
        .scan(IxdaViaViewState(), this::reduce)
    // Hands each reduced state to render on the attached view.
    subscribeViewState(stateObservable, IxdaViaView::render)
  }

  private fun reduce(previousState: IxdaViaViewState, change: PartialIxdaViaChange): IxdaViaViewState {
    return change.reduce(previousState)
  }
}
