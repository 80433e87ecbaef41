/*
 * Builds FirmwareProvider objects from three inputs: a NetworkService, a SchedulersFacade and a
 * Repository of Firmware. Each input is held as a provider. get() resolves all three on every call
 * and passes them to newInstance, which calls the constructor. The repository input has the type
 * DatabaseModule_ProvideFirmwareRepositoryFactory supplies.
 */
package com.bradevik.android.data.firmware;

import com.bradevik.android.data.database.Repository;
import com.bradevik.android.data.network.NetworkService;

import schedulers.SchedulersFacade;

import javax.inject.Provider;

public final class FirmwareProvider_Factory implements Provider<FirmwareProvider> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<SchedulersFacade> schedulerFacadeProvider;

  private final Provider<Repository<Firmware>> repositoryProvider;

  public FirmwareProvider_Factory(Provider<NetworkService> networkServiceProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider,
      Provider<Repository<Firmware>> repositoryProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.schedulerFacadeProvider = schedulerFacadeProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FirmwareProvider get() {
    // Java evaluates arguments left to right, so the providers are queried in the order network
    // service, schedulers, repository. Any side effects of those lookups happen in that order.
    return newInstance(networkServiceProvider.get(), schedulerFacadeProvider.get(), repositoryProvider.get());
  }

  public static FirmwareProvider_Factory create(Provider<NetworkService> networkServiceProvider,
      Provider<SchedulersFacade> schedulerFacadeProvider,
      Provider<Repository<Firmware>> repositoryProvider) {
    return new FirmwareProvider_Factory(networkServiceProvider, schedulerFacadeProvider, repositoryProvider);
  }

  /**
   * Argument order must match the FirmwareProvider constructor, which takes the network service,
   * the scheduler facade and the repository in that sequence.
   */
  public static FirmwareProvider newInstance(NetworkService networkService, SchedulersFacade schedulerFacade,
      Repository<Firmware> repository) {
    return new FirmwareProvider(networkService, schedulerFacade, repository);
  }
}
