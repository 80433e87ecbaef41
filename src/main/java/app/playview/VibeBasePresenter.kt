package app.playview

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

/**
 * Fixes MviBasePresenter's type arguments to VibeDetailsContract and PlayViewState for subclasses.
 */
abstract class VibeBasePresenter: MviBasePresenter<VibeDetailsContract, PlayViewState>()
