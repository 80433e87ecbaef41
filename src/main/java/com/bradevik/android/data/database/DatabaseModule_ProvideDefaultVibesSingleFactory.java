/*
 * Exposes the Single of default VibeModel lists built by DatabaseModule.provideDefaultVibesSingle.
 * With no dependencies, get() simply calls the module on each request.
 */
package com.bradevik.android.data.database;

import io.reactivex.Single;

import com.bradevik.android.data.vibes.VibeModel;

import javax.inject.Provider;

import java.util.List;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDefaultVibesSingleFactory implements Provider<Single<List<VibeModel>>> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideDefaultVibesSingleFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public Single<List<VibeModel>> get() {
    return provideDefaultVibesSingle(module);
  }

  public static DatabaseModule_ProvideDefaultVibesSingleFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideDefaultVibesSingleFactory(module);
  }

  public static Single<List<VibeModel>> provideDefaultVibesSingle(DatabaseModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // returned Single is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultVibesSingle());
  }
}
