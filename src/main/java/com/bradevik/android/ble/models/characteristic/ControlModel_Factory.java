/*
 * Dagger factory that shares one instance of itself and builds a fresh ControlModel, with every
 * field at zero, on each get call.
 */
package com.bradevik.android.ble.models.characteristic;

import dagger.internal.Factory;

public final class ControlModel_Factory implements Factory<ControlModel> {
  private static final ControlModel_Factory INSTANCE = new ControlModel_Factory();

  @Override
  public ControlModel get() {
    return new ControlModel();
  }

  public static Factory<ControlModel> create() {
    return INSTANCE;
  }
}
