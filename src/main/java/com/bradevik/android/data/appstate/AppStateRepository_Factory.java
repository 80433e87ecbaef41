/*
 * Builds AppStateRepository objects from a Realm RealmConfiguration. get() fetches the
 * configuration from its provider on every call and passes it to the constructor.
 */
package com.bradevik.android.data.appstate;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class AppStateRepository_Factory implements Provider<AppStateRepository> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public AppStateRepository_Factory(Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public AppStateRepository get() {
    return newInstance(realmConfigurationProvider.get());
  }

  public static AppStateRepository_Factory create(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new AppStateRepository_Factory(realmConfigurationProvider);
  }

  /**
   * The RealmConfiguration given here is the only input the new repository receives from this
   * factory.
   */
  public static AppStateRepository newInstance(RealmConfiguration realmConfiguration) {
    return new AppStateRepository(realmConfiguration);
  }
}
