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
        // yields observeFirmwareCheck.
        val firmwareCheck = intent(ConnectionView::connectedShown)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeFirmwareCheck()
            }

        val connection = intent(ConnectionView::starts)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeConnection()
            }

        // no filter here: both true and false select a stream
        val firmwareUploadOrSync = intent(ConnectionView::firmwareDialogResults)
            .flatMap { it ->
                if(it){
                    interactor.observeFirmwareUpload()
                } else {
                    // A declined update selects the sync stream rather than emitting nothing.
                    interactor.observeSync()
                }
            }

        val cancel = intent(ConnectionView::cancels)
            .filter { it ->
                return@filter it
            }
            .flatMap { _ ->
                return@flatMap interactor.observeCancel()
            }

        // fold every partial change into the current view state
        val states = Observable.mergeArray(
            firmwareCheck,
            connection,
            firmwareUploadOrSync,
            cancel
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
