/*
 * Dagger factory that shares one instance of itself; each get call builds a new SettingsModel
 * through its injectable constructor, which starts status at 0x40.
 */
package com.bradevik.android.ble.models.characteristic;

import dagger.internal.Factory;

public final class SettingsModel_Factory implements Factory<SettingsModel> {
  private static final SettingsModel_Factory INSTANCE = new SettingsModel_Factory();

  @Override
  public SettingsModel get() {
    return new SettingsModel();
  }

  public static Factory<SettingsModel> create() {
    return INSTANCE;
  }
}
