/*
 * Creates TagsPairProvider instances from five injected dependencies: the network service, a
 * TagPair repository, the app-state provider, a Single supplying default tags, and a schedulers
 * facade. The factory stores only Providers, so wiring it resolves nothing. Each get() pulls all
 * five values in that order and passes them positionally to the constructor through newInstance.
 * newInstance can also be called directly with ready values, bypassing the Providers.
 */
package com.bradevik.android.data.tags;

import io.reactivex.Single;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.database.Repository;
import com.bradevik.android.data.network.NetworkService;

import javax.inject.Provider;

import java.util.List;

import schedulers.SchedulersFacade;

public final class TagsPairProvider_Factory implements Provider {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<Repository<TagPair>> repositoryProvider;

  private final Provider<AbstractProvider<AppStateModel>> appStateDataProvider;

  /**
   * The Provider yields an RxJava Single of TagPair lists, so TagsPairProvider receives a source
   * of default tags rather than the list itself.
   */
  private final Provider<Single<List<TagPair>>> defaultTagsSingleProvider;

  private final Provider<SchedulersFacade> schedulerFacadeProvider;

  public TagsPairProvider_Factory(Provider<NetworkService> networkServiceProvider,
      Provider<Repository<TagPair>> repositoryProvider,
      Provider<AbstractProvider<AppStateModel>> appStateDataProvider,
      Provider<Single<List<TagPair>>> defaultTagsSingleProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.appStateDataProvider = appStateDataProvider;
    this.defaultTagsSingleProvider = defaultTagsSingleProvider;
    this.schedulerFacadeProvider = schedulerFacadeProvider;
  }

  public static TagsPairProvider_Factory create(Provider<NetworkService> networkServiceProvider,
      Provider<Repository<TagPair>> repositoryProvider,
      Provider<AbstractProvider<AppStateModel>> appStateDataProvider,
      Provider<Single<List<TagPair>>> defaultTagsSingleProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider) {
    return new TagsPairProvider_Factory(networkServiceProvider, repositoryProvider, appStateDataProvider, defaultTagsSingleProvider, schedulerFacadeProvider);
  }

  /**
   * Parameter order must match the TagsPairProvider constructor: network, repository, app state,
   * default tags, schedulers. Unlike the NetworkModule factories, the result is returned without
   * checkNotNull, since a constructor call cannot yield null.
   */
  public static TagsPairProvider newInstance(NetworkService networkService,
      Repository<TagPair> tRepository, AbstractProvider<AppStateModel> appStateData,
      Single<List<TagPair>> defaultTagsSingle, SchedulersFacade schedulerFacade) {
    return new TagsPairProvider(networkService, tRepository, appStateData, defaultTagsSingle, schedulerFacade);
  }

  @Override
  public TagsPairProvider get() {
    // Each call constructs a new TagsPairProvider; nothing in this factory caches it.
    return newInstance(networkServiceProvider.get(), repositoryProvider.get(), appStateDataProvider.get(), defaultTagsSingleProvider.get(), schedulerFacadeProvider.get());
  }
}
