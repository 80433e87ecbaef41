/*
 * A static helper that hands a FactoryResetPresenterImpl to
 * FactoryResetModule.provideFactoryResetPresenter and returns the FactoryResetPresenter it yields,
 * throwing if that is null.
 */
package app.settings.factoryreset;

import dagger.internal.Preconditions;
import factoryreset.FactoryResetPresenter;
import factoryreset.FactoryResetPresenterImpl;

/**
 * The presenter that FactoryResetModule hands out.
 */
public final class FactoryResetPresenterFactory {
  public static FactoryResetPresenter provide(FactoryResetModule instance, FactoryResetPresenterImpl factoryResetPresenter) {
    return Preconditions.checkNotNullFromProvides(instance.provideFactoryResetPresenter(factoryResetPresenter));
  }
}
