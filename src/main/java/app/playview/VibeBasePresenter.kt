package app.playview

import q4.c_2

/**
 * Fixes c_2's type arguments to VibeDetailsContract and PlayViewState for subclasses.
 */
abstract class VibeBasePresenter: c_2<VibeDetailsContract, PlayViewState>()
