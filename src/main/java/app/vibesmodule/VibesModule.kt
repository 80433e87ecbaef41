/*
 * Holds the Vibes screen bindings that the Provider classes in app.vibesmodule call through their
 * static provide methods. provideVibesViewState builds a fresh default state on every call. Every
 * other method returns its argument, so nothing else is created here and any scoping comes from
 * the callers' providers.
 */
package app.vibesmodule

import app.state.PatternConverter
import app.velvaren.TagPairViewItem
import app.vibe.TagPairMapper
import app.vibe.VibeRepository2
import app.vibe.VibeRepositoryImpl
import app.vibe.VibeViewItemConverter
import app.vibes.VelvaRenRepository
import app.vibes.VibesInteractor
import app.vibes.VibesPresenter
import app.vibes.VibesPresenter2
import app.vibes.VibesViewState
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import retrofit2.Converter

/**
 * Bindings for the Vibes screen. The providers that take an argument return it under the type its
 * users ask for.
 */
class VibesModule {

    /**
     * Returns its argument with the same type, serving only as a binding point.
     */
    fun providePatternConverter(patternConverter: PatternConverter): PatternConverter = patternConverter

    fun provideVibeConverter(vibeViewItemConverter: VibeViewItemConverter): Converter<VibeModel, VibeViewItem> =
        vibeViewItemConverter

    fun provideTagConverter(tagPairMapper: TagPairMapper): Converter<TagPair, TagPairViewItem> = tagPairMapper

    fun provideVibeRepository(vibeRepository: VibeRepositoryImpl): VibeRepository2 = vibeRepository

    /**
     * VelvaRenRepository is itself bound as the interactor, so interactor calls go straight to the
     * repository object.
     */
    fun provideVibesInteractor(velvaRenRepository: VelvaRenRepository): VibesInteractor = velvaRenRepository

    /**
     * The state the Vibes screen starts from.
     */
    fun provideVibesViewState(): VibesViewState = VibesViewState()

    /**
     * A VibesPresenter2 is the object handed out wherever a VibesPresenter is requested.
     */
    fun provideVibesPresenter(vibesPresenter: VibesPresenter2): VibesPresenter = vibesPresenter
}
