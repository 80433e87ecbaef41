/*
 * Supplies the editor's VibeDataManipulator by passing a CreatedVibePartsListManipulationDelegate
 * to CreateActivityModule.provideVibePartsListManipulation. The result becomes the
 * vibeDataManipulator argument of the app.create.VibeRepositoryImpl that
 * CreateVibeRepositoryFactory builds.
 */
package app.createmodule;

import app.vibedata.VibeDataManipulator;
import dagger.internal.Preconditions;
import injection.CreateActivityModule;
import javax.inject.Provider;
import parts.CreatedVibePartsListManipulationDelegate;

/**
 * Supplies the vibe data encoder that CreateActivityModule hands out.
 */
public final class StringProviderFactory implements Provider<VibeDataManipulator> {
  private final CreateActivityModule module;

  private final Provider<CreatedVibePartsListManipulationDelegate> delegateProvider;

  public StringProviderFactory(CreateActivityModule module, Provider<CreatedVibePartsListManipulationDelegate> delegateProvider) {
    this.module = module;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public VibeDataManipulator get() {
    // A new delegate value is requested on every call, with no caching in this class.
    return provide(module, delegateProvider.get());
  }

  public static StringProviderFactory create(CreateActivityModule module, Provider<CreatedVibePartsListManipulationDelegate> delegateProvider) {
    return new StringProviderFactory(module, delegateProvider);
  }

  public static VibeDataManipulator provide(CreateActivityModule instance, CreatedVibePartsListManipulationDelegate delegate) {
    // The module's result is checked here, so a null binding throws at creation time rather than
    // later inside the repository.
    return Preconditions.checkNotNullFromProvides(instance.provideVibePartsListManipulation(delegate));
  }
}
