/*
 * Ties the MVI presenter base to ConnectionView and ConnectionViewState.
 */
package app.device

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class ConnectionPresenterBase: MviBasePresenter<ConnectionView, ConnectionViewState>()
