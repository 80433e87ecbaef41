/*
 * Dagger factory that holds one BLEDataModule and produces a SettingsModel by calling its
 * providesSettings method on every get(); the static create() builds the factory.
 */
package com.bradevik.android.modules;

import com.bradevik.android.ble.models.characteristic.SettingsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BLEDataModule_ProvidesSettingsFactory implements Factory<SettingsModel> {
  private final BLEDataModule module;

  public BLEDataModule_ProvidesSettingsFactory(BLEDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsModel get() {
    // A null from the module throws NullPointerException with this message, because the provider
    // method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.providesSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsModel> create(BLEDataModule module) {
    return new BLEDataModule_ProvidesSettingsFactory(module);
  }
}
