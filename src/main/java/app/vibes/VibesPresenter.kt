package app.vibes

import presenter.BasePresenter

/**
 * Fixes the base presenter's view type to VibesView and its state type to VibesViewState.
 */
abstract class VibesPresenter : BasePresenter<VibesView, VibesViewState>()
