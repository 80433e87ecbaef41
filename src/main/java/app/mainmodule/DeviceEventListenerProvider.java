/*
 * Adapts MainModule.provideDeviceEventListener, which returns the injected MainActivity itself.
 * Anything asking for a DeviceEventListener therefore receives the activity the MainModule was
 * built with, after a null check.
 */
package app.mainmodule;

import app.main.DeviceEventListener;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DeviceEventListener that MainModule hands out.
 */
public final class DeviceEventListenerProvider implements Provider<DeviceEventListener> {
  private final MainModule module;

  public DeviceEventListenerProvider(MainModule module) {
    this.module = module;
  }

  @Override
  public DeviceEventListener get() {
    return provide(module);
  }

  public static DeviceEventListenerProvider create(MainModule module) {
    return new DeviceEventListenerProvider(module);
  }

  public static DeviceEventListener provide(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceEventListener());
  }
}
