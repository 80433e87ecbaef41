/*
 * Calls SettingsModule.provideFirmwareManager with the given FirmwareManagerImpl and returns the
 * result. Dagger's checkNotNullFromProvides throws if that module method returns null.
 */
package settings;

import dagger.internal.Preconditions;
import firmware.update.FirmwareManager;
import firmware.update.FirmwareManagerImpl;

/**
 * The firmware manager that SettingsModule hands out.
 */
public final class FirmwareCheckerFactory {
  public static FirmwareManager provide(SettingsModule instance, FirmwareManagerImpl firmwareManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirmwareManager(firmwareManager));
  }
}
