/*
 * Exposes the Single of default TagPair lists built by DatabaseModule.provideDefaultTagsSingle.
 * The module method takes no inputs, so the factory only needs the module itself.
 */
package com.bradevik.android.data.database;

import io.reactivex.Single;

import com.bradevik.android.data.tags.TagPair;

import javax.inject.Provider;

import java.util.List;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDefaultTagsSingleFactory implements Provider<Single<List<TagPair>>> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideDefaultTagsSingleFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public Single<List<TagPair>> get() {
    return provideDefaultTagsSingle(module);
  }

  public static DatabaseModule_ProvideDefaultTagsSingleFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideDefaultTagsSingleFactory(module);
  }

  public static Single<List<TagPair>> provideDefaultTagsSingle(DatabaseModule instance) {
    // A null result from the module makes checkNotNullFromProvides throw NullPointerException
    // instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultTagsSingle());
  }
}
