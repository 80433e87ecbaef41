/*
 * Turns a VibeRepository into a Repository of VibeModel by passing it to
 * DatabaseModule.provideSingleVibeRepository. get() resolves the concrete repository from its
 * provider first, then asks the module for the typed view.
 */
package com.bradevik.android.data.database;

import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.data.vibes.VibeRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideSingleVibeRepositoryFactory implements Provider<Repository<VibeModel>> {
  private final DatabaseModule module;

  /**
   * The concrete VibeRepository is fetched from this provider on each get().
   */
  private final Provider<VibeRepository> repositoryProvider;

  public DatabaseModule_ProvideSingleVibeRepositoryFactory(DatabaseModule module,
      Provider<VibeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Repository<VibeModel> get() {
    return provideSingleVibeRepository(module, repositoryProvider.get());
  }

  public static DatabaseModule_ProvideSingleVibeRepositoryFactory create(DatabaseModule module,
      Provider<VibeRepository> repositoryProvider) {
    return new DatabaseModule_ProvideSingleVibeRepositoryFactory(module, repositoryProvider);
  }

  public static Repository<VibeModel> provideSingleVibeRepository(DatabaseModule instance,
      VibeRepository repository) {
    // checkNotNullFromProvides throws NullPointerException on a null module result, so callers
    // never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideSingleVibeRepository(repository));
  }
}
