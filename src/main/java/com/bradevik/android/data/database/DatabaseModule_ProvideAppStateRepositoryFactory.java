/*
 * Turns an AppStateRepository into a Repository of AppStateModel by routing it through
 * DatabaseModule.provideAppStateRepository. get() first pulls the concrete repository from its
 * provider, then calls the module method. The result has the type AppStateDataProvider_Factory
 * asks for, so the two can chain.
 */
package com.bradevik.android.data.database;

import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.appstate.AppStateRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideAppStateRepositoryFactory implements Provider<Repository<AppStateModel>> {
  /**
   * The module instance is fixed at construction and reused by every get().
   */
  private final DatabaseModule module;

  private final Provider<AppStateRepository> providerProvider;

  public DatabaseModule_ProvideAppStateRepositoryFactory(DatabaseModule module,
      Provider<AppStateRepository> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Repository<AppStateModel> get() {
    return provideAppStateRepository(module, providerProvider.get());
  }

  public static DatabaseModule_ProvideAppStateRepositoryFactory create(DatabaseModule module,
      Provider<AppStateRepository> providerProvider) {
    return new DatabaseModule_ProvideAppStateRepositoryFactory(module, providerProvider);
  }

  public static Repository<AppStateModel> provideAppStateRepository(DatabaseModule instance,
      AppStateRepository provider) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never get a null repository from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideAppStateRepository(provider));
  }
}
