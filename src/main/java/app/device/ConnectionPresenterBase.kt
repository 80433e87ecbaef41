package app.device

import q4.c_2

/**
 * Fixes the generic view and state types to ConnectionView and ConnectionViewState.
 */
abstract class ConnectionPresenterBase: c_2<ConnectionView, ConnectionViewState>()
