/*
 * Exposes VibesModule.provideVibesPresenter as a Provider of VibesPresenter. get() resolves a
 * VibesPresenter2, and the module returns it unchanged under the VibesPresenter type. provide
 * checks the result with checkNotNullFromProvides, which throws instead of passing null on.
 */
package app.vibesmodule;

import app.vibes.VibesPresenter;
import app.vibes.VibesPresenter2;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibes presenter that VibesModule hands out.
 */
public final class VibesPresenterFactory implements Provider<VibesPresenter> {
  private final VibesModule module;

  private final Provider<VibesPresenter2> vibesPresenterProvider;

  public VibesPresenterFactory(VibesModule module, Provider<VibesPresenter2> vibesPresenterProvider) {
    this.module = module;
    this.vibesPresenterProvider = vibesPresenterProvider;
  }

  @Override
  public VibesPresenter get() {
    return provide(module, vibesPresenterProvider.get());
  }

  public static VibesPresenterFactory create(VibesModule module, Provider<VibesPresenter2> vibesPresenterProvider) {
    return new VibesPresenterFactory(module, vibesPresenterProvider);
  }

  public static VibesPresenter provide(VibesModule instance, VibesPresenter2 vibesPresenter) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibesPresenter(vibesPresenter));
  }
}
