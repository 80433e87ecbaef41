/*
 * Dagger factory that holds one BLEDataModule and produces a ControlModel by calling its
 * providesControl method on every get(); the static create() builds the factory.
 */
package com.bradevik.android.modules;

import com.bradevik.android.ble.models.characteristic.ControlModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BLEDataModule_ProvidesControlFactory implements Factory<ControlModel> {
  private final BLEDataModule module;

  public BLEDataModule_ProvidesControlFactory(BLEDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ControlModel get() {
    // A null from the module throws NullPointerException with this message, because the provider
    // method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.providesControl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ControlModel> create(BLEDataModule module) {
    return new BLEDataModule_ProvidesControlFactory(module);
  }
}
