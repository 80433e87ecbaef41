/*
 * Binds the Mosby MVI presenter to the preview view and state.
 */
package app.vibes.preview

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class PreviewPresenterBase : MviBasePresenter<VibesPreviewView, VibesPreviewViewState>()
