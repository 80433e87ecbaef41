/*
 * Hands out the ArrangeInteractor that InteractorAdapters.provideArrangeInteractor makes from an
 * ArrangeInteractor2. Each get() pulls a new value from interactorProvider and passes it with the
 * module to provide(), so whether instances are shared depends on that provider, not on this
 * class.
 */
package app.bridge;

import arrange.ArrangeInteractor;
import arrange.ArrangeInteractor2;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the arrange interactor that InteractorAdapters hands out.
 */
public final class ArrangeInteractorProvider implements Provider<ArrangeInteractor> {
  private final InteractorAdapters module;

  private final Provider<ArrangeInteractor2> interactorProvider;

  public ArrangeInteractorProvider(InteractorAdapters module, Provider<ArrangeInteractor2> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ArrangeInteractor get() {
    return provide(module, interactorProvider.get());
  }

  public static ArrangeInteractorProvider create(InteractorAdapters module, Provider<ArrangeInteractor2> interactorProvider) {
    return new ArrangeInteractorProvider(module, interactorProvider);
  }

  public static ArrangeInteractor provide(InteractorAdapters instance, ArrangeInteractor2 interactor) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null binding fails here rather than at the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideArrangeInteractor(interactor));
  }
}
