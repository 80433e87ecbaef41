/*
 * Hands back each given implementation typed as the interface it implements, so callers get
 * ArrangeInteractor and VibeRepository2 rather than the concrete classes.
 */
package app.bridge

import app.vibe.VibeRepository2
import app.vibe.VibeRepositoryImpl
import arrange.ArrangeInteractor
import arrange.ArrangeInteractor2

class InteractorAdapters {
    fun provideArrangeInteractor(interactor: ArrangeInteractor2): ArrangeInteractor {
        return interactor
    }

    fun provideVibeRepository(vibeRepository: VibeRepositoryImpl): VibeRepository2 {
        return vibeRepository
    }
}
