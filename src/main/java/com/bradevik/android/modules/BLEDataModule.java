/*
 * Dagger module that supplies one SettingsModel and one ControlModel, each built with its
 * no-argument constructor; @Singleton makes a component reuse that first instance for every
 * injection.
 */
package com.bradevik.android.modules;

import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class BLEDataModule {

    @Provides
    @Singleton
    public SettingsModel providesSettings() {
        return new SettingsModel();
    }

    @Provides
    @Singleton
    public ControlModel providesControl() {
        return new ControlModel();
    }
}
