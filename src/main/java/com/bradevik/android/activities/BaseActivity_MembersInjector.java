/*
 * Dagger injector that fills the settings, control and database fields of a BaseActivity from
 * three providers. The constructor or create() captures the providers once, and each injectMembers
 * call pulls a value from every provider and assigns it straight to the activity's fields. The
 * static inject methods set a single field from a given provider, for callers that inject fields
 * one at a time.
 */
package com.bradevik.android.activities;

import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.interfaces.DataBaseInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SettingsModel> bleDeviceSettingsProvider;

  private final Provider<ControlModel> bleDeviceControlProvider;

  private final Provider<DataBaseInterface> dataBaseProvider;

  public BaseActivity_MembersInjector(
      Provider<SettingsModel> bleDeviceSettingsProvider,
      Provider<ControlModel> bleDeviceControlProvider,
      Provider<DataBaseInterface> dataBaseProvider) {
    // These asserts only run when assertions are enabled, so a null provider can otherwise get
    // through and fail later on get().
    assert bleDeviceSettingsProvider != null;
    this.bleDeviceSettingsProvider = bleDeviceSettingsProvider;
    assert bleDeviceControlProvider != null;
    this.bleDeviceControlProvider = bleDeviceControlProvider;
    assert dataBaseProvider != null;
    this.dataBaseProvider = dataBaseProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<SettingsModel> bleDeviceSettingsProvider,
      Provider<ControlModel> bleDeviceControlProvider,
      Provider<DataBaseInterface> dataBaseProvider) {
    return new BaseActivity_MembersInjector(
        bleDeviceSettingsProvider, bleDeviceControlProvider, dataBaseProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected before any provider is asked for a value, so no provider runs
    // for a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, one get() per field per call, so injecting twice asks
    // each provider twice.
    instance.bleDeviceSettings = bleDeviceSettingsProvider.get();
    instance.bleDeviceControl = bleDeviceControlProvider.get();
    instance.dataBase = dataBaseProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the instance for null, so a null instance
   * fails on the field write.
   */
  public static void injectBleDeviceSettings(BaseActivity instance,
      Provider<SettingsModel> bleDeviceSettingsProvider) {
    instance.bleDeviceSettings = bleDeviceSettingsProvider.get();
  }

  public static void injectBleDeviceControl(BaseActivity instance,
      Provider<ControlModel> bleDeviceControlProvider) {
    instance.bleDeviceControl = bleDeviceControlProvider.get();
  }

  public static void injectDataBase(BaseActivity instance,
      Provider<DataBaseInterface> dataBaseProvider) {
    instance.dataBase = dataBaseProvider.get();
  }
}
