/*
 * Implements the app component by wiring module factories into providers and members injectors
 * once, at construction. Builder collects the modules. initialize wraps each factory in
 * DoubleCheck, so settings, control and database each yield one shared instance per component. The
 * inject methods hand each target to the matching injector.
 */
package com.bradevik.android.components;

import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.BaseActivity_MembersInjector;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.fragments.BaseFragment;
import com.bradevik.android.fragments.BaseFragment_MembersInjector;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.modules.BLEDataModule;
import com.bradevik.android.modules.BLEDataModule_ProvidesControlFactory;
import com.bradevik.android.modules.BLEDataModule_ProvidesSettingsFactory;
import com.bradevik.android.modules.DatabaseModule;
import com.bradevik.android.modules.DatabaseModule_ProvidesDatabaseFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBradeVikAppComponent implements BradeVikAppComponent {
  private Provider<SettingsModel> providesSettingsProvider;

  private Provider<ControlModel> providesControlProvider;

  private Provider<DataBaseInterface> providesDatabaseProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private DaggerBradeVikAppComponent(Builder builder) {
    // A Java assert runs only when assertions are enabled; the private constructor is reached only
    // from Builder.build, which passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be built before the members injectors that capture them; reordering would hand
   * null providers to the injectors.
   */
  private void initialize(final Builder builder) {

    this.providesSettingsProvider = DoubleCheck.provider(BLEDataModule_ProvidesSettingsFactory.create(builder.bLEDataModule));

    this.providesControlProvider = DoubleCheck.provider(BLEDataModule_ProvidesControlFactory.create(builder.bLEDataModule));

    this.providesDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidesDatabaseFactory.create(builder.databaseModule));

    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(providesSettingsProvider, providesControlProvider, providesDatabaseProvider);

    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(providesSettingsProvider, providesControlProvider, providesDatabaseProvider);
  }

  @Override
  public void inject(BradeVikApplication bradeVikApplication) {
    // A no-op injector is used, so the application instance is left unchanged.
    MembersInjectors.<BradeVikApplication>noOp().injectMembers(bradeVikApplication);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  /**
   * Holds modules until build. Setters return the builder for chaining and may be called in any
   * order or repeatedly, with the last value winning.
   */
  public static final class Builder {
    private BLEDataModule bLEDataModule;

    private DatabaseModule databaseModule;

    private Builder() {
    }

    public BradeVikAppComponent build() {
      // An unset BLE module is created with its no-argument constructor. The database module has
      // no default and must be supplied, or build throws IllegalStateException.
      if (bLEDataModule == null) {
        this.bLEDataModule = new BLEDataModule();
      }
      if (databaseModule == null) {
        throw new IllegalStateException(DatabaseModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBradeVikAppComponent(this);
    }

    public Builder bLEDataModule(BLEDataModule bLEDataModule) {
      // checkNotNull rejects null with an exception, so an explicit null never reaches build's
      // defaulting.
      this.bLEDataModule = Preconditions.checkNotNull(bLEDataModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }
  }
}
