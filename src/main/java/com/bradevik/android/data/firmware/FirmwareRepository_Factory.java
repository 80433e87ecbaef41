/*
 * Builds FirmwareRepository objects from a Realm RealmConfiguration. get() fetches the
 * configuration from its provider each time and constructs a new repository.
 */
package com.bradevik.android.data.firmware;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class FirmwareRepository_Factory implements Provider<FirmwareRepository> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public FirmwareRepository_Factory(Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public FirmwareRepository get() {
    return newInstance(realmConfigurationProvider.get());
  }

  public static FirmwareRepository_Factory create(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new FirmwareRepository_Factory(realmConfigurationProvider);
  }

  /**
   * The RealmConfiguration passed here is the repository's only constructor input.
   */
  public static FirmwareRepository newInstance(RealmConfiguration realmConfiguration) {
    return new FirmwareRepository(realmConfiguration);
  }
}
