/*
 * Binds concrete classes to the interfaces that the CreateActivity code asks for. Each provider
 * takes an implementation as its parameter and returns that same object, typed as the interface.
 */
package injection

import app.btle.BtLeCommandChannel
import app.btle.CommandChannel
import app.create.CreateViewModel
import app.create.VibeEditorInteractor
import app.create.VibeRepositoryImpl as VibeEditorInteractorImpl
import app.create.VibeEditorPresenterBase
import parts.CreatedVibePartsListManipulationDelegate
import app.vibedata.VibeDataManipulator
import app.vibe.VibeRepository2
import app.vibe.VibeRepositoryImpl

class CreateActivityModule() {

    fun provideVibePartsListManipulation(createdVibePartsListManipulationDelegate: CreatedVibePartsListManipulationDelegate): VibeDataManipulator {
        return createdVibePartsListManipulationDelegate
    }

    /**
     * VibeEditorInteractorImpl is an import alias for app.create.VibeRepositoryImpl. It is a
     * different class from the app.vibe.VibeRepositoryImpl used by provideVibeRepository.
     */
    fun provideVibePartsInteractor(interactor: VibeEditorInteractorImpl): VibeEditorInteractor {
        return interactor;
    }

    fun providePresenter(presenter: CreateViewModel): VibeEditorPresenterBase {
        return presenter
    }

    /**
     * The channel is exposed with its type argument fixed to String.
     */
    fun provideCommandChannel(commandChannel: BtLeCommandChannel): CommandChannel<String> {
        return commandChannel
    }

    fun provideVibeRepository(impl: VibeRepositoryImpl): VibeRepository2 {
        return impl
    }
}
