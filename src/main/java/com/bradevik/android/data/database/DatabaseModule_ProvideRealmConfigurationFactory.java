/*
 * Supplies the Realm RealmConfiguration produced by DatabaseModule.provideRealmConfiguration. Its
 * output type is the input taken by AppStateRepository_Factory and FirmwareRepository_Factory.
 */
package com.bradevik.android.data.database;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideRealmConfigurationFactory implements Provider<RealmConfiguration> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideRealmConfigurationFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealmConfiguration(module);
  }

  public static DatabaseModule_ProvideRealmConfigurationFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideRealmConfigurationFactory(module);
  }

  public static RealmConfiguration provideRealmConfiguration(DatabaseModule instance) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRealmConfiguration());
  }
}
