/*
 * Static helper returning the presenter from ConnectionModule.providePresenter, which hands back
 * the given ConnectionPresenter as ConnectionPresenterBase; null throws.
 */
package app.connectionmodule;

import app.device.ConnectionPresenter;
import app.device.ConnectionPresenterBase;
import dagger.internal.Preconditions;

/**
 * The presenter that ConnectionModule hands out.
 */
public final class ConnectionPresenterFactory {
  public static ConnectionPresenterBase provide(ConnectionModule instance, ConnectionPresenter presenter) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(presenter));
  }
}
