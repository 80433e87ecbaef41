/*
 * Dagger singleton component built from the BLE data and database modules. Its three inject
 * methods are the entry points for the application, base activities and base fragments.
 */
package com.bradevik.android.components;

import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.fragments.BaseFragment;
import com.bradevik.android.modules.BLEDataModule;
import com.bradevik.android.modules.DatabaseModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    BLEDataModule.class,
    DatabaseModule.class}
)
public interface BradeVikAppComponent {

    void inject(BradeVikApplication bradeVikApplication);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

}
