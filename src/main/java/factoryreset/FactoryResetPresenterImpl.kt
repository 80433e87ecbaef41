package factoryreset

import c7.n_2
import schedulers.SchedulersFacade

class FactoryResetPresenterImpl(private val interactor: FactoryResetInteractor,
                                private val schedulersFacade: SchedulersFacade) : FactoryResetPresenter() {

    override fun f() {
        // Once the view reports it is ready, run both reset steps and fold their changes into the state
        val source = h { it.initEvents() }
                .U { it }
                .X {
                    // Both steps start from the same ready event, and both feed one state.
                    n_2.q(interactor.setVibes(), interactor.executeAndReset())
                }.w0(schedulersFacade.ui())
        j(source.M0(FactoryResetViewState(), ::reduce).F(),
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
