/*
 * Hands a SettingsBasePresenter to a SettingsActivity by writing its presenter field directly.
 */
package devicestate;

import com.bradevik.android.settings.SettingsActivity;

/**
 * Sets SettingsActivity's injected field.
 */
public final class SettingsActivityInjector {
  public static void injectPresenter(SettingsActivity instance, SettingsBasePresenter presenter) {
    instance.presenter = presenter;
  }
}
