/*
 * Holds the preview bindings that the Provider classes in app.previewmodule call. No method here
 * creates an object, so the interface view and the concrete instance are the same object, and any
 * scoping comes from the callers' providers.
 */
package app.previewmodule

import app.btle.BtLeCommandChannel
import app.btle.CommandChannel
import app.vibe.VibeRepository2
import app.vibe.VibeRepositoryImpl
import app.vibes.preview.PreviewInteractor
import app.vibes.preview.PreviewPresenter
import app.vibes.preview.PreviewPresenterBase
import app.vibes.preview.VibesPreviewPresenter

/**
 * Bindings for the vibe preview. Each provider returns its argument under its interface.
 */
class VibesPreviewModule {

    fun provideCommandChannel(commandChannel: BtLeCommandChannel): CommandChannel<String> = commandChannel

    fun provideVibeRepository(vibeRepository: VibeRepositoryImpl): VibeRepository2 = vibeRepository

    /**
     * PreviewPresenter is therefore constructed with a VibesPreviewPresenter acting as its
     * interactor.
     */
    fun providePreviewInteractor(interactor: VibesPreviewPresenter): PreviewInteractor = interactor

    fun providePresenter(presenter: PreviewPresenter): PreviewPresenterBase = presenter
}
