/*
 * Calls SettingsModule.provideSettingsPresenter with the given SettingsPresenter and returns the
 * result. Dagger's checkNotNullFromProvides throws if that module method returns null.
 */
package settings;

import dagger.internal.Preconditions;
import devicestate.SettingsBasePresenter;
import devicestate.SettingsPresenter;

/**
 * The presenter that SettingsModule hands out.
 */
public final class SettingsPresenterFactory {
  public static SettingsBasePresenter provide(SettingsModule instance, SettingsPresenter settingsPresenter) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsPresenter(settingsPresenter));
  }
}
