/*
 * Dagger members injector that fills BaseFragment's three @Inject fields from providers. The
 * constructor, or create, stores one provider per field. injectMembers takes a value from each
 * provider and assigns all three fields, while each static method sets a single field. Whether a
 * provider hands out a shared or a new instance depends on its binding.
 */
package com.bradevik.android.fragments;

import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.interfaces.DataBaseInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<SettingsModel> bleSettingsProvider;

  private final Provider<ControlModel> controlModelProvider;

  private final Provider<DataBaseInterface> dataBaseProvider;

  public BaseFragment_MembersInjector(
      Provider<SettingsModel> bleSettingsProvider,
      Provider<ControlModel> controlModelProvider,
      Provider<DataBaseInterface> dataBaseProvider) {
    // assert only runs when assertions are enabled; otherwise a null provider is stored and fails
    // at the first injection.
    assert bleSettingsProvider != null;
    this.bleSettingsProvider = bleSettingsProvider;
    assert controlModelProvider != null;
    this.controlModelProvider = controlModelProvider;
    assert dataBaseProvider != null;
    this.dataBaseProvider = dataBaseProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<SettingsModel> bleSettingsProvider,
      Provider<ControlModel> controlModelProvider,
      Provider<DataBaseInterface> dataBaseProvider) {
    return new BaseFragment_MembersInjector(
        bleSettingsProvider, controlModelProvider, dataBaseProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Rejects null up front with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bleSettings = bleSettingsProvider.get();
    instance.controlModel = controlModelProvider.get();
    instance.dataBase = dataBaseProvider.get();
  }

  /**
   * Writes the field directly, which works because the injector sits in BaseFragment's package and
   * the field is protected.
   */
  public static void injectBleSettings(
      BaseFragment instance, Provider<SettingsModel> bleSettingsProvider) {
    instance.bleSettings = bleSettingsProvider.get();
  }

  public static void injectControlModel(
      BaseFragment instance, Provider<ControlModel> controlModelProvider) {
    instance.controlModel = controlModelProvider.get();
  }

  public static void injectDataBase(
      BaseFragment instance, Provider<DataBaseInterface> dataBaseProvider) {
    instance.dataBase = dataBaseProvider.get();
  }
}
