/*
 * Static helper returning ConnectionModule's ConnectionInteractor; provideInteractor returns the
 * given DeviceConnectionManager unchanged, typed as its interface, and a null result throws.
 */
package app.connectionmodule;

import app.device.ConnectionInteractor;
import app.device.DeviceConnectionManager;
import dagger.internal.Preconditions;

/**
 * The interactor that ConnectionModule hands out.
 */
public final class ConnectionInteractorFactory {
  public static ConnectionInteractor provide(ConnectionModule instance, DeviceConnectionManager interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideInteractor(interactor));
  }
}
