/*
 * Builds AppStateDataProvider objects around a Repository of AppStateModel. The repository comes
 * from a provider, so whatever that provider returns decides which storage backs each new
 * instance.
 */
package com.bradevik.android.data.appstate;

import com.bradevik.android.data.database.Repository;

import javax.inject.Provider;

public final class AppStateDataProvider_Factory implements Provider<AppStateDataProvider> {
  private final Provider<Repository<AppStateModel>> repositoryProvider;

  public AppStateDataProvider_Factory(Provider<Repository<AppStateModel>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppStateDataProvider get() {
    // The provider is queried again on every get(). Whether the repository is shared therefore
    // depends on that provider, not on this factory.
    return newInstance(repositoryProvider.get());
  }

  public static AppStateDataProvider_Factory create(
      Provider<Repository<AppStateModel>> repositoryProvider) {
    return new AppStateDataProvider_Factory(repositoryProvider);
  }

  public static AppStateDataProvider newInstance(Repository<AppStateModel> repository) {
    return new AppStateDataProvider(repository);
  }
}
