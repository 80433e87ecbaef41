/*
 * Sets up the application process when it starts. It applies the saved locale and records launch
 * data. It then builds the dependency graph, handing the database module two deferred readers for
 * the default vibes and tags bundled in assets. Next it installs a global RxJava error handler and
 * registers an activity lifecycle observer. After that it injects its own providers and starts
 * background downloads of updated vibes and tags. The graph must exist before injectApp and before
 * any other component reads appComponent.
 */
package com.bradevik.android

import android.app.Application
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.DefaultTagsReader
import com.bradevik.android.data.DefaultVibesReader
import com.bradevik.android.data.database.DatabaseModule
import com.bradevik.android.data.network.NetworkModule
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibes.VibeModel
import com.polidea.rxandroidble2.exceptions.BleException
import schedulers.SchedulersFacade
import core.AppInitializer
import core.AppLifecycleObserver
import app.di.AppComponent
import app.di.AppComponentGraph
import app.di.AppModule
import io.reactivex.Single
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import logging.DebugLog
import app.cache.ApplicationProvider
import app.localization.DEFAULT_LANGUAGE_CODE
import app.localization.LANGUAGE_CODES
import app.review.recordAppLaunch
import app.review.setDownloadDateIfUnset
import app.state.Base64Encoder
import app.ui.util.applyLocale
import app.ui.util.getAppLanguage

class App : Application() {

    /**
     * The lazy delegate creates the Single on first access, and fromCallable postpones the asset
     * read until something subscribes. Each new subscription reads and decodes the assets again.
     */
    private val defaultVibesListSingle: Single<List<VibeModel>> by lazy {
        Single.fromCallable {
                val defaultVibesReader = DefaultVibesReader(
                    Base64Encoder()
                )
                defaultVibesReader.getDefaultVibesFromAssets(assets)
            }
    }

    /**
     * Same deferral as the vibes Single: tags are read from assets only when a subscriber arrives,
     * once per subscription.
     */
    private val defaultTagsListSingle: Single<List<TagPair>> by lazy {
        Single.fromCallable {
                val defaultTagsReader = DefaultTagsReader()
                defaultTagsReader.getDefaultTagsFromAssets(assets)
            }
    }

    /**
     * Assigned in onCreate; MyService and ConnectionActivity cast the application to App and read
     * this to build their injectors.
     */
    lateinit var appComponent: AppComponentGraph

    /**
     * Filled by appComponent.injectApp; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var vibesProvider: AbstractProvider<VibeModel>

    @Inject
    lateinit var tagsProvider: AbstractProvider<TagPair>

    @Inject
    lateinit var androidSchedulerFacade: SchedulersFacade
    lateinit var appLifecycleObserver: AppLifecycleObserver

    override fun onCreate() {
        super.onCreate()

        // getAppLanguage gives the key looked up in LANGUAGE_CODES; a key with no entry falls back
        // to DEFAULT_LANGUAGE_CODE.
        applyLocale(LANGUAGE_CODES[getAppLanguage()] ?: DEFAULT_LANGUAGE_CODE)
        setDownloadDateIfUnset()
        recordAppLaunch()

        // Passing the lazy properties here creates the two Singles but reads no assets yet.
        appComponent = AppComponent.builder()
            .setAppModule(AppModule(this))
            .setDatabaseModule(
                DatabaseModule(
                    this,
                    packageName,
                    defaultVibesListSingle,
                    defaultTagsListSingle
                )
            )
            .setNetworkModule(NetworkModule())
            .setDeviceModule(ApplicationProvider(this))
            .build()

        AppInitializer.init(this)
        // Installed before the download subscriptions below start, so errors they cannot deliver
        // reach this handler.
        setUpRxErrorHandler()

        appLifecycleObserver = AppLifecycleObserver()
        registerActivityLifecycleCallbacks(
            appLifecycleObserver
        )

        // Must run before vibesProvider, tagsProvider and androidSchedulerFacade are read just
        // below.
        appComponent.injectApp(this)
        // subscribeOn moves the download to the IO scheduler; success and failure are only logged.
        vibesProvider
            .downloadUpdatedDataIfNeeded()
            .subscribeOn(androidSchedulerFacade.io())
            .subscribe({
                DebugLog.d("vibes downloaded from net: $it")
            }, {
                DebugLog.e("error on downloadUpdatedDataIfNeeded vibes e: $it")
            })

        // Runs independently of the vibes download, so a failure in one does not stop the other.
        tagsProvider
            .downloadUpdatedDataIfNeeded()
            .subscribeOn(androidSchedulerFacade.io())
            .subscribe({
                DebugLog.d("tags downloaded from net: $it")
            }, {
                DebugLog.e("error on downloadUpdatedDataIfNeeded tags e: $it")
            })
    }

    // Undeliverable BLE errors are only logged; every other error is rethrown
    private fun setUpRxErrorHandler() {
        RxJavaPlugins.setErrorHandler({ e: Throwable ->
            if (e is UndeliverableException) {
                // Only an UndeliverableException whose cause is a BleException is swallowed; one
                // wrapping, say, an IOException falls through to the rethrow.
                if (e.cause is BleException) {
                    DebugLog.e("RxJavaPlugin error " + e.stackTrace)
                    return@setErrorHandler
                }
            }
            throw e
        })
    }
}
