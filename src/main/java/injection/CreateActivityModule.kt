package injection

import app.btle.BtLeCommandChannel
import app.btle.CommandChannel
import app.create.CreateViewModel
import app.create.VibeEditorInteractor
import create.VibeEditorInteractorImpl
import app.create.VibeEditorPresenterBase
import parts.CreatedVibePartsListManipulationDelegate
import parts.VibePartsListManipulation
import app.vibe.VibeRepository2
import vibe.VibeRepositoryImpl

/**
 * Each provider returns its argument unchanged, binding an interface to the concrete type passed
 * in.
 */
class CreateActivityModule() {

    fun provideVibePartsListManipulation(createdVibePartsListManipulationDelegate: CreatedVibePartsListManipulationDelegate): VibePartsListManipulation {
        return createdVibePartsListManipulationDelegate
    }

    fun provideVibePartsInteractor(interactor: VibeEditorInteractorImpl): VibeEditorInteractor {
        return interactor;
    }

    /**
     * CreateViewModel serves as the presenter.
     */
    fun providePresenter(presenter: CreateViewModel): VibeEditorPresenterBase {
        return presenter
    }

    /**
     * BtLeCommandChannel is exposed as the CommandChannel<String>.
     */
    fun provideStringProvider(impl: BtLeCommandChannel): CommandChannel<String> {
        return impl
    }

    fun provideVibeRepository(impl: VibeRepositoryImpl): VibeRepository2 {
        return impl
    }
}
