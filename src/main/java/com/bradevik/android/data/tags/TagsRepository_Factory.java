/*
 * Builds a TagsRepository from a RealmConfiguration taken from a Provider. The configuration is
 * requested on each get(), and each get() returns a newly constructed repository, because
 * newInstance calls the constructor directly.
 */
package com.bradevik.android.data.tags;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class TagsRepository_Factory implements Provider {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public TagsRepository_Factory(Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  public static TagsRepository_Factory create(Provider<RealmConfiguration> realmConfigurationProvider) {
    return new TagsRepository_Factory(realmConfigurationProvider);
  }

  public static TagsRepository newInstance(RealmConfiguration realmConfiguration) {
    return new TagsRepository(realmConfiguration);
  }

  @Override
  public TagsRepository get() {
    return newInstance(realmConfigurationProvider.get());
  }
}
