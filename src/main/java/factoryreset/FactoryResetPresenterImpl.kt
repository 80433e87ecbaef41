package factoryreset

import io.reactivex.Observable
import schedulers.SchedulersFacade

class FactoryResetPresenterImpl(private val interactor: FactoryResetInteractor,
                                private val schedulersFacade: SchedulersFacade) : FactoryResetPresenter() {

    override fun bindIntents() {
        // Once the view reports it is ready, run both reset steps and fold their changes into the state
        val source = intent { it.starts() }
                .filter { it }
                .flatMap {
                    // Both steps start from the same ready event, and both feed one state.
                    Observable.concat(interactor.restoreDefaults(), interactor.executeAndReset())
                }.observeOn(schedulersFacade.ui())
        subscribeViewState(source.scan(FactoryResetViewState(), ::reduce).distinct(),
                FactoryResetView::render)
    }

    /**
     * Since every apply ignores previousState, the rendered state reflects only the latest change.
     */
    private fun reduce(previousState: FactoryResetViewState,
                       changes: FactoryResetPartialChanges): FactoryResetViewState {
        return changes.apply(previousState)
    }
}
