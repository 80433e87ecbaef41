/*
 * Immutable pairing of a UUID string with a SettingsModel, compared and hashed by both.
 */
package com.bradevik.android.models;

import com.bradevik.android.ble.models.characteristic.SettingsModel;

final class AutoValue_SettingsModelWrapper extends SettingsModelWrapper {

  private final String uuidParam;

  private final SettingsModel model;

  /**
   * A null in either argument throws a NullPointerException naming the field. This lets equals,
   * hashCode and toString use both fields without null checks.
   */
  AutoValue_SettingsModelWrapper(
      String uuidParam,
      SettingsModel model) {
    if (uuidParam == null) {
      throw new NullPointerException("Null uuidParam");
    }
    this.uuidParam = uuidParam;
    if (model == null) {
      throw new NullPointerException("Null model");
    }
    this.model = model;
  }

  @Override
  public String uuidParam() {
    return uuidParam;
  }

  @Override
  public SettingsModel model() {
    return model;
  }

  @Override
  public String toString() {
    return "SettingsModelWrapper{"
        + "uuidParam=" + uuidParam + ", "
        + "model=" + model
        + "}";
  }

  /**
   * Accepts any SettingsModelWrapper. The model half relies on SettingsModel's own equals, so
   * equality is only as deep as that method.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SettingsModelWrapper) {
      SettingsModelWrapper that = (SettingsModelWrapper) o;
      return (this.uuidParam.equals(that.uuidParam()))
           && (this.model.equals(that.model()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= uuidParam.hashCode();
    h$ *= 1000003;
    h$ ^= model.hashCode();
    return h$;
  }

}
