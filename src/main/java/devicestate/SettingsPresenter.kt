/*
 * Turns settings-view intents into interactor calls and renders the accumulated state. Each time
 * observeVisible emits true, four pipelines start loads: connection status, firmware, stealth mode
 * and device type. Device selections and stealth toggles call the interactor directly. All
 * resulting actions are merged and folded by scan from a default SettingsViewState, so each render
 * reflects every change received so far.
 */
package devicestate

import io.reactivex.Observable
import schedulers.SchedulersFacade

class SettingsPresenter(
    private val interactor: SettingsInteractor,
    private val schedulersFacade: SchedulersFacade
) : SettingsBasePresenter() {
    override fun bindIntents() {
        // These four actions each build their own pipeline from the same observeVisible stream.
        val connectionStatus = intent(SettingsView::observeVisible)
            .filter { it }
            .flatMap { interactor.observeConnectionStatus() }
            .observeOn(schedulersFacade.ui())

        // flatMap keeps earlier inner streams alive, so a second true emission subscribes again
        // alongside the first.
        val firmwareCheck = intent(SettingsView::observeVisible)
            .filter { it }
            .flatMap { interactor.checkFirmware() }
            .observeOn(schedulersFacade.ui())

        val stealthModeRead = intent(SettingsView::observeVisible)
            .filter { it }
            .flatMap { interactor.readStealthMode() }
            .observeOn(schedulersFacade.ui())

        // Unlike the other visibility pipelines, this one does not switch to the UI scheduler
        // before merging.
        val deviceType = intent(SettingsView::observeVisible)
            .filter { it }
            .flatMap { interactor.loadDeviceType() }

        val deviceChange = intent(SettingsView::observeDevice)
            .flatMap { interactor.changeDevice(it) }

        val stealth = intent(SettingsView::observeStealthMode)
            .flatMap { interactor.setStealthMode(it) }
            .observeOn(schedulersFacade.ui())

        // Merge interleaves actions by arrival time; list order sets no priority.
        val changes = Observable.merge(
            listOf(
                connectionStatus,
                stealthModeRead,
                firmwareCheck,
                deviceChange,
                deviceType,
                stealth
            )
        )

        // Fold every partial change into the current view state and render the result
        subscribeViewState(changes.scan(SettingsViewState(), ::reduce), SettingsView::render)
    }

    /**
     * Delegates to the action itself, so each DeviceAction type decides how it updates the state.
     */
    private fun reduce(viewState: SettingsViewState, change: DeviceAction): SettingsViewState =
        change.reduce(viewState)
}
