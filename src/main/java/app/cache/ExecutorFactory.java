/*
 * Supplies the DeviceConnection built by ApplicationProvider.createDeviceConnection. get() calls
 * the module method on every call, with no caching in this class.
 */
package app.cache;

import dagger.internal.Preconditions;
import device.ble.DeviceConnection;
import javax.inject.Provider;

/**
 * Supplies the DeviceConnection the device module builds.
 */
public final class ExecutorFactory implements Provider<DeviceConnection> {
  private final ApplicationProvider module;

  public ExecutorFactory(ApplicationProvider module) {
    this.module = module;
  }

  @Override
  public DeviceConnection get() {
    return provide(module);
  }

  public static ExecutorFactory create(ApplicationProvider module) {
    return new ExecutorFactory(module);
  }

  public static DeviceConnection provide(ApplicationProvider instance) {
    // A null result is rejected with a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.createDeviceConnection());
  }
}
