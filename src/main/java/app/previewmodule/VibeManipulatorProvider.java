/*
 * Exposes VibesPreviewModule.provideVibeRepository as a Provider of VibeRepository2. get()
 * resolves a VibeRepositoryImpl, and the module returns that object under the VibeRepository2
 * interface after a null check. VibesPreviewPresenterFactory asks for this interface type.
 */
package app.previewmodule;

import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibe repository that VibesPreviewModule hands out.
 */
public final class VibeManipulatorProvider implements Provider<VibeRepository2> {
  private final VibesPreviewModule module;

  private final Provider<VibeRepositoryImpl> manipulatorProvider;

  public VibeManipulatorProvider(VibesPreviewModule module, Provider<VibeRepositoryImpl> manipulatorProvider) {
    this.module = module;
    this.manipulatorProvider = manipulatorProvider;
  }

  @Override
  public VibeRepository2 get() {
    // Nothing here caches the repository, so whether each call yields a new one depends on how
    // manipulatorProvider is bound.
    return provide(module, manipulatorProvider.get());
  }

  public static VibeManipulatorProvider create(VibesPreviewModule module, Provider<VibeRepositoryImpl> manipulatorProvider) {
    return new VibeManipulatorProvider(module, manipulatorProvider);
  }

  public static VibeRepository2 provide(VibesPreviewModule instance, VibeRepositoryImpl manipulator) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeRepository(manipulator));
  }
}
