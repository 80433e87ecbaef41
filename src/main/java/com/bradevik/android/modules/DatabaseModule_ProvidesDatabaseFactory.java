package com.bradevik.android.modules;

import com.bradevik.android.interfaces.DataBaseInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvidesDatabaseFactory implements Factory<DataBaseInterface> {
  private final DatabaseModule module;

  public DatabaseModule_ProvidesDatabaseFactory(DatabaseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataBaseInterface get() {
    // Each get() goes back to the module. A null result would throw NullPointerException here
    // because the provider is not @Nullable.
    return Preconditions.checkNotNull(
        module.providesDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataBaseInterface> create(DatabaseModule module) {
    return new DatabaseModule_ProvidesDatabaseFactory(module);
  }
}
