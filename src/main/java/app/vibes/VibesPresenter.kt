/*
 * Abstract Mosby MVI presenter that binds VibesView intents to VibesViewState renders.
 */
package app.vibes

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class VibesPresenter : MviBasePresenter<VibesView, VibesViewState>()
