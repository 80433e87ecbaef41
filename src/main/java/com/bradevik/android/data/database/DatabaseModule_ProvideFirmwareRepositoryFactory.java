/*
 * Turns a FirmwareRepository into a Repository of Firmware via
 * DatabaseModule.provideFirmwareRepository. get() takes the concrete repository from its provider
 * before calling the module. The resulting type matches the repository input
 * FirmwareProvider_Factory expects.
 */
package com.bradevik.android.data.database;

import com.bradevik.android.data.firmware.Firmware;
import com.bradevik.android.data.firmware.FirmwareRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideFirmwareRepositoryFactory implements Provider<Repository<Firmware>> {
  private final DatabaseModule module;

  /**
   * This provider is read once per get(), so its own scoping decides whether the same
   * FirmwareRepository is reused.
   */
  private final Provider<FirmwareRepository> repositoryProvider;

  public DatabaseModule_ProvideFirmwareRepositoryFactory(DatabaseModule module,
      Provider<FirmwareRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Repository<Firmware> get() {
    return provideFirmwareRepository(module, repositoryProvider.get());
  }

  public static DatabaseModule_ProvideFirmwareRepositoryFactory create(DatabaseModule module,
      Provider<FirmwareRepository> repositoryProvider) {
    return new DatabaseModule_ProvideFirmwareRepositoryFactory(module, repositoryProvider);
  }

  public static Repository<Firmware> provideFirmwareRepository(DatabaseModule instance,
      FirmwareRepository repository) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirmwareRepository(repository));
  }
}
