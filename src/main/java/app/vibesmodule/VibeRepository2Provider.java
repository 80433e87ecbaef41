/*
 * Exposes VibesModule.provideVibeRepository as a Provider of VibeRepository2. get() resolves a
 * VibeRepositoryImpl and returns it unchanged under the interface, and provide wraps the module
 * call in a null check that throws. VibeManipulatorProvider does the same through
 * VibesPreviewModule.
 */
package app.vibesmodule;

import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibe repository that VibesModule hands out.
 */
public final class VibeRepository2Provider implements Provider<VibeRepository2> {
  private final VibesModule module;

  private final Provider<VibeRepositoryImpl> vibeRepositoryProvider;

  public VibeRepository2Provider(VibesModule module, Provider<VibeRepositoryImpl> vibeRepositoryProvider) {
    this.module = module;
    this.vibeRepositoryProvider = vibeRepositoryProvider;
  }

  @Override
  public VibeRepository2 get() {
    return provide(module, vibeRepositoryProvider.get());
  }

  public static VibeRepository2Provider create(VibesModule module, Provider<VibeRepositoryImpl> vibeRepositoryProvider) {
    return new VibeRepository2Provider(module, vibeRepositoryProvider);
  }

  public static VibeRepository2 provide(VibesModule instance, VibeRepositoryImpl vibeRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeRepository(vibeRepository));
  }
}
