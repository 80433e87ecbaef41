/*
 * Creates VibeDataProvider objects, pairing network access with a VibeModel repository, app-state
 * data, an initial Single of vibes and a schedulers facade. Like the tags factory, it holds five
 * Providers and defers every lookup to get(). get() resolves them in declaration order and hands
 * the results straight to the constructor. The static newInstance is the only place in this class
 * that calls the constructor, shared by get() and by any caller that already has the values.
 */
package com.bradevik.android.data.vibes;

import io.reactivex.Single;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.database.Repository;
import com.bradevik.android.data.network.NetworkService;

import javax.inject.Provider;

import java.util.List;

import schedulers.SchedulersFacade;

public final class VibeDataProvider_Factory implements Provider {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<Repository<VibeModel>> repositoryProvider;

  private final Provider<AbstractProvider<AppStateModel>> appStateDataProvider;

  /**
   * Supplies the starting data as a Single of VibeModel lists, so the provider receives a source
   * to subscribe to rather than finished data.
   */
  private final Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider;

  private final Provider<SchedulersFacade> schedulerFacadeProvider;

  public VibeDataProvider_Factory(Provider<NetworkService> networkServiceProvider,
      Provider<Repository<VibeModel>> repositoryProvider,
      Provider<AbstractProvider<AppStateModel>> appStateDataProvider,
      Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.appStateDataProvider = appStateDataProvider;
    this.initialVibeDataSourceProvider = initialVibeDataSourceProvider;
    this.schedulerFacadeProvider = schedulerFacadeProvider;
  }

  public static VibeDataProvider_Factory create(Provider<NetworkService> networkServiceProvider,
      Provider<Repository<VibeModel>> repositoryProvider,
      Provider<AbstractProvider<AppStateModel>> appStateDataProvider,
      Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider) {
    return new VibeDataProvider_Factory(networkServiceProvider, repositoryProvider, appStateDataProvider, initialVibeDataSourceProvider, schedulerFacadeProvider);
  }

  /**
   * Arguments are passed by position, so reordering the VibeDataProvider constructor parameters
   * means changing this call, and the matching order in get(), together.
   */
  public static VibeDataProvider newInstance(NetworkService networkService,
      Repository<VibeModel> repository, AbstractProvider<AppStateModel> appStateData,
      Single<List<VibeModel>> initialVibeDataSource, SchedulersFacade schedulerFacade) {
    return new VibeDataProvider(networkService, repository, appStateData, initialVibeDataSource, schedulerFacade);
  }

  @Override
  public VibeDataProvider get() {
    // A fresh VibeDataProvider is built on every call, with all five dependencies fetched again.
    return newInstance(networkServiceProvider.get(), repositoryProvider.get(), appStateDataProvider.get(), initialVibeDataSourceProvider.get(), schedulerFacadeProvider.get());
  }
}
