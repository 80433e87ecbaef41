package app.device

import c7.n_2
import logging.DebugLog
import schedulers.SchedulersFacade

class ConnectionPresenter(
    private val interactor: ConnectionInteractor,
    private val schedulersFacade: SchedulersFacade
) : ConnectionPresenterBase() {

    override fun f() {

        // The first lambda returns the Boolean unchanged; the second ignores its input and always
        // yields observeConnectionChanges.
        val connectionChanges = h(ConnectionView::isConnected)
            .U { it ->
                return@U it
            }
            .X { _ ->
                return@X interactor.observeConnectionChanges()
            }

        val syncChanges = h(ConnectionView::isLocationEnabled)
            .U { it ->
                return@U it
            }
            .X { _ ->
                return@X interactor.observeSyncChanges()
            }

        // no filter here: both true and false select a stream
        val firmwareChanges = h(ConnectionView::isFirmwareFound)
            .X { it ->
                if(it){
                    interactor.observeFirmwareChanges()
                } else {
                    // A false firmware flag selects the disconnection stream rather than emitting
                    // nothing.
                    interactor.observeDisconnection()
                }
            }

        val locationChanges = h(ConnectionView::isSyncing)
            .U { it ->
                return@U it
            }
            .X { _ ->
                return@X interactor.observeLocationChanges()
            }

        // fold every partial change into the current view state
        val states = n_2.r0(
            connectionChanges,
            syncChanges,
            firmwareChanges,
            locationChanges
        )
            .w0(schedulersFacade.ui())
            .M0(ConnectionViewState()) { state, transition ->
                this.reduce(state, transition)
            }

        // Each state is logged through its data-class toString, which prints the whole current
        // step.
        j(
            states.N { it ->
                DebugLog.log(it.toString())
            },
            ConnectionView::render
        )
    }

    /**
     * Each partial change computes the next state from the previous one; the presenter adds no
     * logic.
     */
    private fun reduce(state: ConnectionViewState, transition: ConnectionPartialChanges): ConnectionViewState {
        return transition.reduce(state)
    }
}
