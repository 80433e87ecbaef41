/*
 * Hands out the VibeRepository2 that InteractorAdapters.provideVibeRepository makes from an
 * app.vibe.VibeRepositoryImpl. Each get() asks manipulatorProvider again and hands the result with
 * the module to provide(), so sharing depends on that provider alone.
 */
package app.bridge;

import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibe repository that InteractorAdapters hands out.
 */
public final class ArrangeRepositoryFactory implements Provider<VibeRepository2> {
  private final InteractorAdapters module;

  private final Provider<VibeRepositoryImpl> manipulatorProvider;

  public ArrangeRepositoryFactory(InteractorAdapters module, Provider<VibeRepositoryImpl> manipulatorProvider) {
    this.module = module;
    this.manipulatorProvider = manipulatorProvider;
  }

  @Override
  public VibeRepository2 get() {
    return provide(module, manipulatorProvider.get());
  }

  public static ArrangeRepositoryFactory create(InteractorAdapters module, Provider<VibeRepositoryImpl> manipulatorProvider) {
    return new ArrangeRepositoryFactory(module, manipulatorProvider);
  }

  public static VibeRepository2 provide(InteractorAdapters instance, VibeRepositoryImpl manipulator) {
    // A null from the module method throws a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideVibeRepository(manipulator));
  }
}
