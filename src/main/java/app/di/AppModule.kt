/*
 * Holds the Application and answers each binding either from it or by returning the argument it is
 * given, unchanged, under a wider type. The Provider classes in this package each call one of
 * these methods through their static provide and wrap the result in a null check. Only the assets,
 * context and preferences bindings use the Application; the pass-through bindings ignore it.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import app.core.Preferences
import app.state.Base64Encoder
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.DefaultFirmwareReader
import com.bradevik.android.data.DefaultFirmwareReaderImpl
import com.bradevik.android.data.appstate.AppStateDataProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagsPairProvider
import com.bradevik.android.data.vibes.VibeDataProvider
import com.bradevik.android.data.vibes.VibeModel
import schedulers.AndroidSchedulerFacade
import schedulers.SchedulersFacade

/**
 * The app-wide bindings over the Application. The providers that take an argument hand it out
 * under its interface; the others read the Application.
 */
class AppModule(private val application: Application) {

    fun provideAppStateProvider(appStateDataProvider: AppStateDataProvider): AbstractProvider<AppStateModel> =
        appStateDataProvider

    fun provideSchedulersFacade(schedulersFacade: AndroidSchedulerFacade): SchedulersFacade = schedulersFacade

    fun provideVibeProvider(vibeDataProvider: VibeDataProvider): AbstractProvider<VibeModel> = vibeDataProvider

    fun provideTagPairProvider(tagsPairProvider: TagsPairProvider): AbstractProvider<TagPair> = tagsPairProvider

    /**
     * application.assets is read again on each call rather than kept in a field.
     */
    fun provideAssetManager(): AssetManager = application.assets

    fun provideFirmwareReader(firmwareReader: DefaultFirmwareReaderImpl): DefaultFirmwareReader = firmwareReader

    fun provideContext(): Context = application

    /**
     * Builds a new Preferences on every call, so any sharing depends on how the caller holds on to
     * it.
     */
    fun providePreferences(): Preferences = Preferences(application)

    /**
     * Input and output have the same type, so this binding adds nothing but the call itself.
     */
    fun provideBase64Encoder(base64Encoder: Base64Encoder): Base64Encoder = base64Encoder
}
