/*
 * Produces a VibeRepository from a RealmConfiguration and the app-state provider, both fetched
 * through Providers only when get() runs. The repository thus gets access to application state as
 * well as to Realm. TagsRepository's factory, by contrast, passes only a configuration.
 */
package com.bradevik.android.data.vibes;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

public final class VibeRepository_Factory implements Provider {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  private final Provider<AbstractProvider<AppStateModel>> appStateProvider;

  public VibeRepository_Factory(Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<AbstractProvider<AppStateModel>> appStateProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.appStateProvider = appStateProvider;
  }

  public static VibeRepository_Factory create(Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<AbstractProvider<AppStateModel>> appStateProvider) {
    return new VibeRepository_Factory(realmConfigurationProvider, appStateProvider);
  }

  public static VibeRepository newInstance(RealmConfiguration realmConfiguration,
      AbstractProvider<AppStateModel> appState) {
    return new VibeRepository(realmConfiguration, appState);
  }

  @Override
  public VibeRepository get() {
    // The configuration is fetched before app state, and every call returns a new repository.
    return newInstance(realmConfigurationProvider.get(), appStateProvider.get());
  }
}
