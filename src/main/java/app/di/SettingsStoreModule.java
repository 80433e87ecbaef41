/*
 * Exposes AppModule.provideSchedulersFacade as a Provider of the SchedulersFacade interface. get()
 * obtains an AndroidSchedulerFacade from its provider and lets the module return it under the
 * interface type. It throws if that result is null.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import schedulers.AndroidSchedulerFacade;
import schedulers.SchedulersFacade;

/**
 * Supplies the SchedulersFacade that AppModule hands out for the Android implementation.
 */
public final class SettingsStoreModule implements Provider<SchedulersFacade> {
  private final AppModule module;

  private final Provider<AndroidSchedulerFacade> schedulersFacadeProvider;

  public SettingsStoreModule(AppModule module, Provider<AndroidSchedulerFacade> schedulersFacadeProvider) {
    this.module = module;
    this.schedulersFacadeProvider = schedulersFacadeProvider;
  }

  @Override
  public SchedulersFacade get() {
    // Callers that ask for SchedulersFacade therefore get the Android implementation, requested
    // from the dependency provider on every call.
    return provide(module, schedulersFacadeProvider.get());
  }

  public static SettingsStoreModule create(AppModule module, Provider<AndroidSchedulerFacade> schedulersFacadeProvider) {
    return new SettingsStoreModule(module, schedulersFacadeProvider);
  }

  public static SchedulersFacade provide(AppModule instance, AndroidSchedulerFacade schedulersFacade) {
    return Preconditions.checkNotNullFromProvides(instance.provideSchedulersFacade(schedulersFacade));
  }
}
