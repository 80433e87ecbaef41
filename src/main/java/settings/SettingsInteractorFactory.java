/*
 * Calls SettingsModule.provideSettingsInteractor with the given DeviceStateRepository and returns
 * the result. Dagger's checkNotNullFromProvides throws if that module method returns null.
 */
package settings;

import dagger.internal.Preconditions;
import devicestate.DeviceStateRepository;
import devicestate.SettingsInteractor;

/**
 * The interactor that SettingsModule hands out.
 */
public final class SettingsInteractorFactory {
  public static SettingsInteractor provide(SettingsModule instance, DeviceStateRepository settingsInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsInteractor(settingsInteractor));
  }
}
