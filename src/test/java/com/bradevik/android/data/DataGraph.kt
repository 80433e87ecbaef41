/*
 * Wires the app's network service and data providers by hand from the dependency-injection modules
 * and factories, so tests get real vibe, tag and app-state providers over a named database. The
 * network chain is built first and the database module second. The vibe and tag providers each
 * take the network service, their repository, the app-state provider and a default list that is
 * read only when a provider subscribes to it. settle and await let tests wait for a provider's
 * Single while the main looper keeps running.
 */
package com.bradevik.android.data

import android.app.Application
import android.os.Looper
import com.bradevik.android.data.appstate.AppStateDataProvider
import com.bradevik.android.data.appstate.AppStateDataProvider_Factory
import com.bradevik.android.data.appstate.AppStateRepository_Factory
import com.bradevik.android.data.database.DatabaseModule
import com.bradevik.android.data.database.DatabaseModule_ProvideAppStateRepositoryFactory
import com.bradevik.android.data.database.DatabaseModule_ProvideDefaultTagsSingleFactory
import com.bradevik.android.data.database.DatabaseModule_ProvideDefaultVibesSingleFactory
import com.bradevik.android.data.database.DatabaseModule_ProvideRealmConfigurationFactory
import com.bradevik.android.data.database.DatabaseModule_ProvideSingleVibeRepositoryFactory
import com.bradevik.android.data.database.DatabaseModule_ProvideTagPairRepositoryFactory
import com.bradevik.android.data.network.NetworkModule
import com.bradevik.android.data.network.NetworkModule_ProvideAuthInterceptorFactory
import com.bradevik.android.data.network.NetworkModule_ProvideAuthServiceFactory
import com.bradevik.android.data.network.NetworkModule_ProvideGsonFactory
import com.bradevik.android.data.network.NetworkModule_ProvideLoggingInterceptorFactory
import com.bradevik.android.data.network.NetworkModule_ProvideOkHttpClientFactory
import com.bradevik.android.data.network.NetworkModule_ProvideRetrofitClientFactory
import com.bradevik.android.data.tags.TagsPairProvider_Factory
import com.bradevik.android.data.tags.TagsRepository_Factory
import com.bradevik.android.data.vibes.VibeDataProvider_Factory
import com.bradevik.android.data.vibes.VibeRepository_Factory
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import schedulers.AndroidSchedulerFacade
import app.state.Base64Encoder

/**
 * The data part of the app's object graph, wired as app/di/AppComponent.initialize wires it, from
 * the same modules and factories; the default lists are read from the assets as App.kt reads them.
 * One database name is one store: a second graph on the same name is the app started again.
 */
class DataGraph(app: Application, databaseName: String) {
    private val networkModule = NetworkModule()
    /**
     * Built innermost first: the two interceptors go into the OkHttp client, which goes with Gson
     * into the Retrofit client, which yields the service. The one networkModule feeds every step.
     */
    val networkService = NetworkModule_ProvideAuthServiceFactory.provideAuthService(networkModule,
            NetworkModule_ProvideRetrofitClientFactory.provideRetrofitClient(networkModule,
                    NetworkModule_ProvideGsonFactory.provideGson(networkModule),
                    NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(networkModule,
                            NetworkModule_ProvideAuthInterceptorFactory.provideAuthInterceptor(networkModule),
                            NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(networkModule))))

    /**
     * fromCallable delays reading the assets until something subscribes to the default list, so
     * building the graph reads no files.
     */
    private val databaseModule = DatabaseModule(app, databaseName,
            Single.fromCallable { DefaultVibesReader(Base64Encoder()).getDefaultVibesFromAssets(app.assets) },
            Single.fromCallable { DefaultTagsReader().getDefaultTagsFromAssets(app.assets) })
    /**
     * One configuration shared by all three repositories, so they all open the store named by
     * databaseName.
     */
    private val realmConfiguration = DatabaseModule_ProvideRealmConfigurationFactory.provideRealmConfiguration(databaseModule)
    private val schedulers = AndroidSchedulerFacade()

    /**
     * Built before vibes and tags because both take it as an argument.
     */
    val appState: AppStateDataProvider = AppStateDataProvider_Factory.newInstance(
            DatabaseModule_ProvideAppStateRepositoryFactory.provideAppStateRepository(databaseModule,
                    AppStateRepository_Factory.newInstance(realmConfiguration)))
    val vibes = VibeDataProvider_Factory.newInstance(networkService,
            DatabaseModule_ProvideSingleVibeRepositoryFactory.provideSingleVibeRepository(databaseModule,
                    VibeRepository_Factory.newInstance(realmConfiguration, appState)),
            appState,
            DatabaseModule_ProvideDefaultVibesSingleFactory.provideDefaultVibesSingle(databaseModule),
            schedulers)
    val tags = TagsPairProvider_Factory.newInstance(networkService,
            DatabaseModule_ProvideTagPairRepositoryFactory.provideTagPairRepository(databaseModule,
                    TagsRepository_Factory.newInstance(realmConfiguration)),
            appState,
            DatabaseModule_ProvideDefaultTagsSingleFactory.provideDefaultTagsSingle(databaseModule),
            schedulers)
}

/** Waits (10 s at most) for the Single to end while letting the main looper run, as the providers' ready signals go through it. */
fun <T> Single<T>.settle(): TestObserver<T> {
    // Subscribes once. The loop then alternates draining the main looper with 10 ms waits, at most
    // 1000 times, so it gives up after about 10 s and returns whatever the observer holds.
    val observer = test()
    for (i in 0 until 1000) {
        shadowOf(Looper.getMainLooper()).idle()
        // Stops as soon as the Single succeeds or fails.
        if (observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) break
    }
    return observer
}

/**
 * Fails unless the Single succeeded with exactly one value, and returns that value.
 */
fun <T> Single<T>.await(): T = settle().assertNoErrors().assertValueCount(1).values().single()
