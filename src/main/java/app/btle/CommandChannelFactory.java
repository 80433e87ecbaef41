/*
 * Builds BtLeCommandChannel objects from a DeviceConnection and a SchedulersFacade. get() resolves
 * both providers and hands the values to newInstance, which calls the constructor directly.
 * Nothing is cached here, so every get() yields a new channel, though two channels may wrap the
 * same DeviceConnection if its provider returns one object.
 */
package app.btle;

import device.ble.DeviceConnection;
import javax.inject.Provider;
import schedulers.SchedulersFacade;

/**
 * Builds a new BtLeCommandChannel on each get().
 */
public final class CommandChannelFactory implements Provider<BtLeCommandChannel> {
  private final Provider<DeviceConnection> btLeAdapterProvider;

  private final Provider<SchedulersFacade> schedulersFacadeProvider;

  public CommandChannelFactory(Provider<DeviceConnection> btLeAdapterProvider, Provider<SchedulersFacade> schedulersFacadeProvider) {
    this.btLeAdapterProvider = btLeAdapterProvider;
    this.schedulersFacadeProvider = schedulersFacadeProvider;
  }

  @Override
  public BtLeCommandChannel get() {
    return newInstance(btLeAdapterProvider.get(), schedulersFacadeProvider.get());
  }

  public static CommandChannelFactory create(Provider<DeviceConnection> btLeAdapterProvider, Provider<SchedulersFacade> schedulersFacadeProvider) {
    return new CommandChannelFactory(btLeAdapterProvider, schedulersFacadeProvider);
  }

  public static BtLeCommandChannel newInstance(DeviceConnection btLeAdapter, SchedulersFacade schedulersFacade) {
    return new BtLeCommandChannel(btLeAdapter, schedulersFacade);
  }
}
