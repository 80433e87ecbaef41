/*
 * Dagger module binding the factory-reset interactor, presenter and vibe repository interfaces to
 * their implementations, which Dagger must itself be able to construct.
 */
package app.settings.factoryreset

import app.vibe.VibeRepository2
import app.vibe.VibeRepositoryImpl
import dagger.Module
import dagger.Provides
import factoryreset.FactoryResetInteractor
import factoryreset.FactoryResetInteractorImpl
import factoryreset.FactoryResetPresenter
import factoryreset.FactoryResetPresenterImpl

@Module
class FactoryResetModule {

    @Provides
    fun provideFactoryResetInteractor(factoryResetInteractor: FactoryResetInteractorImpl): FactoryResetInteractor =
        factoryResetInteractor

    @Provides
    fun provideFactoryResetPresenter(factoryResetPresenter: FactoryResetPresenterImpl): FactoryResetPresenter =
        factoryResetPresenter

    /**
     * Any request for VibeRepository2 in this graph receives a VibeRepositoryImpl.
     */
    @Provides
    fun provideVibeRepository(vibeRepository: VibeRepositoryImpl): VibeRepository2 = vibeRepository
}
