/*
 * Calls FactoryResetModule.provideFactoryResetInteractor with a FactoryResetInteractorImpl and
 * returns the result as a FactoryResetInteractor. It throws if that result is null, and offers
 * only this static method, with no Provider instance.
 */
package app.settings.factoryreset;

import dagger.internal.Preconditions;
import factoryreset.FactoryResetInteractor;
import factoryreset.FactoryResetInteractorImpl;

/**
 * The interactor that FactoryResetModule hands out.
 */
public final class FactoryResetInteractorFactory {
  public static FactoryResetInteractor provide(FactoryResetModule instance, FactoryResetInteractorImpl factoryResetInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideFactoryResetInteractor(factoryResetInteractor));
  }
}
