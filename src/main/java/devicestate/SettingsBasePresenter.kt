/*
 * Fixes the Mosby MVI presenter base to the settings view and its view state.
 */
package devicestate

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class SettingsBasePresenter :
    MviBasePresenter<SettingsView, SettingsViewState>()
