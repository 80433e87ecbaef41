/*
 * Turns a TagsRepository into a Repository of TagPair through
 * DatabaseModule.provideTagPairRepository. get() first obtains the concrete repository from its
 * provider, then hands it to the module method.
 */
package com.bradevik.android.data.database;

import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.tags.TagsRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideTagPairRepositoryFactory implements Provider<Repository<TagPair>> {
  private final DatabaseModule module;

  /**
   * The provider is asked again each time get() runs.
   */
  private final Provider<TagsRepository> repositoryProvider;

  public DatabaseModule_ProvideTagPairRepositoryFactory(DatabaseModule module,
      Provider<TagsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Repository<TagPair> get() {
    return provideTagPairRepository(module, repositoryProvider.get());
  }

  public static DatabaseModule_ProvideTagPairRepositoryFactory create(DatabaseModule module,
      Provider<TagsRepository> repositoryProvider) {
    return new DatabaseModule_ProvideTagPairRepositoryFactory(module, repositoryProvider);
  }

  public static Repository<TagPair> provideTagPairRepository(DatabaseModule instance,
      TagsRepository repository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTagPairRepository(repository));
  }
}
