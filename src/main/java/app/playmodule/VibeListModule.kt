package app.playmodule

import app.mapper.VibeModelConverter
import app.playview.VelvaRenPresenter
import app.playview.VibeDataSource
import app.state.PatternConverter
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import retrofit2.Converter

/**
 * Bindings for the Play screen. Each provider returns its argument under the type its users ask
 * for.
 */
class VibeListModule {

    fun providePatternConverter(patternConverter: PatternConverter): PatternConverter = patternConverter

    fun provideVibeConverter(vibeModelConverter: VibeModelConverter): Converter<VibeModel, VibeViewItem> =
        vibeModelConverter

    fun provideVibeDataSource(velvaRenPresenter: VelvaRenPresenter): VibeDataSource = velvaRenPresenter
}
