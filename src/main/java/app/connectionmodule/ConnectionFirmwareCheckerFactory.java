/*
 * Static helper that asks ConnectionModule for the FirmwareManager built from a
 * FirmwareManagerImpl; the module returns that same object, and a null result throws.
 */
package app.connectionmodule;

import dagger.internal.Preconditions;
import firmware.update.FirmwareManager;
import firmware.update.FirmwareManagerImpl;

/**
 * The firmware manager that ConnectionModule hands out.
 */
public final class ConnectionFirmwareCheckerFactory {
  public static FirmwareManager provide(ConnectionModule instance, FirmwareManagerImpl firmwareManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirmwareManager(firmwareManager));
  }
}
