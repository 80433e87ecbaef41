package devicestate

import q4.c_2

/**
 * Fixes the view and state types used by SettingsPresenter's bindings.
 */
abstract class SettingsBasePresenter :
    c_2<SettingsView, SettingsViewState>()
