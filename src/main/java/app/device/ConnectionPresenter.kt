package app.device

import io.reactivex.Observable
import logging.DebugLog
import schedulers.SchedulersFacade

class ConnectionPresenter(
    private val interactor: ConnectionInteractor,
    private val schedulersFacade: SchedulersFacade
) : ConnectionPresenterBase() {

    override fun bindIntents() {

        // The first lambda returns the Boolean unchanged; the second ignores its input and always
        // yields observeConnectionChanges.
        val connectionChanges = intent(ConnectionView::isConnected)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeConnectionChanges()
            }

        val syncChanges = intent(ConnectionView::isLocationEnabled)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeSyncChanges()
            }

        // no filter here: both true and false select a stream
        val firmwareChanges = intent(ConnectionView::isFirmwareFound)
            .flatMap { it ->
                if(it){
                    interactor.observeFirmwareChanges()
                } else {
                    // A false firmware flag selects the disconnection stream rather than emitting
                    // nothing.
                    interactor.observeDisconnection()
                }
            }

        val locationChanges = intent(ConnectionView::isSyncing)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeLocationChanges()
            }

        // fold every partial change into the current view state
        val states = Observable.mergeArray(
            connectionChanges,
            syncChanges,
            firmwareChanges,
            locationChanges
        )
            .observeOn(schedulersFacade.ui())
            .scan(ConnectionViewState()) { state, transition ->
                this.reduce(state, transition)
            }

        // Each state is logged through its data-class toString, which prints the whole current
        // step.
        subscribeViewState(
            states.doOnNext { it ->
                DebugLog.log(it.toString())
            },
            ConnectionView::render
        )
    }

    /**
     * Each partial change computes the next state from the previous one; the presenter adds no
     * logic.
     */
    private fun reduce(state: ConnectionViewState, transition: StateTransition): ConnectionViewState {
        return transition.reduce(state)
    }
}
