package devicestate

import io.reactivex.Observable
import schedulers.SchedulersFacade

class SettingsPresenter(
    private val interactor: SettingsInteractor,
    private val schedulersFacade: SchedulersFacade
) : SettingsBasePresenter() {
    override fun bindIntents() {
        // These four actions each build their own pipeline from the same observeConnected stream.
        val disconnection = intent(SettingsView::observeConnected)
            .filter { it }
            .flatMap { interactor.disconnect() }
            .observeOn(schedulersFacade.ui())

        val firmwareCheck = intent(SettingsView::observeConnected)
            .filter { it }
            .flatMap { interactor.checkFirmware() }
            .observeOn(schedulersFacade.ui())

        val reset = intent(SettingsView::observeConnected)
            .filter { it }
            .flatMap { interactor.resetDevice() }
            .observeOn(schedulersFacade.ui())

        val firmwareUpdate = intent(SettingsView::observeConnected)
            .filter { it }
            .flatMap { interactor.updateFirmware() }

        val connection = intent(SettingsView::observeDevice)
            .flatMap { interactor.connect(it) }

        val stealth = intent(SettingsView::observeStealthMode)
            .flatMap { interactor.setStealthMode(it) }
            .observeOn(schedulersFacade.ui())

        // All six pipelines emit SettingsPartialChanges, so a single reducer handles them.
        val changes = Observable.merge(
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
        subscribeViewState(changes.scan(SettingsViewState(), ::reduce), SettingsView::render)
    }

    /**
     * Each change computes the next state itself, and the presenter adds no logic.
     */
    private fun reduce(viewState: SettingsViewState, change: DeviceAction): SettingsViewState =
        change.reduce(viewState)
}
