package devicestate

import c7.Observable
import schedulers.SchedulersFacade

class SettingsPresenter(
    private val interactor: SettingsInteractor,
    private val schedulersFacade: SchedulersFacade
) : SettingsBasePresenter() {
    override fun f() {
        // These four actions each build their own pipeline from the same observeConnected stream.
        val disconnection = h(SettingsView::observeConnected)
            .U { it }
            .X { interactor.disconnect() }
            .w0(schedulersFacade.ui())

        val firmwareCheck = h(SettingsView::observeConnected)
            .U { it }
            .X { interactor.checkFirmware() }
            .w0(schedulersFacade.ui())

        val reset = h(SettingsView::observeConnected)
            .U { it }
            .X { interactor.resetDevice() }
            .w0(schedulersFacade.ui())

        val firmwareUpdate = h(SettingsView::observeConnected)
            .U { it }
            .X { interactor.updateFirmware() }

        val connection = h(SettingsView::observeDevice)
            .X { interactor.connect(it) }

        val stealth = h(SettingsView::observeStealthMode)
            .X { interactor.setStealthMode(it) }
            .w0(schedulersFacade.ui())

        // All six pipelines emit SettingsPartialChanges, so a single reducer handles them.
        val changes = Observable.s0(
            listOf(
                disconnection,
                reset,
                firmwareCheck,
                connection,
                firmwareUpdate,
                stealth
            )
        )

        // Fold every partial change into the current view state and render the result
        j(changes.M0(SettingsViewState(), ::reduce), SettingsView::render)
    }

    /**
     * Each change computes the next state itself, and the presenter adds no logic.
     */
    private fun reduce(viewState: SettingsViewState, change: SettingsPartialChanges): SettingsViewState =
        change.reduce(viewState)
}
