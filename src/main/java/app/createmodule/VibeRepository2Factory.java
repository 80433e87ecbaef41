/*
 * Exposes an app.vibe.VibeRepositoryImpl as VibeRepository2 through
 * CreateActivityModule.provideVibeRepository. That VibeRepository2 is the first constructor
 * argument of the editor's app.create.VibeRepositoryImpl. For the arrange graph,
 * InteractorAdapters offers the same interface through ArrangeRepositoryFactory.
 */
package app.createmodule;

import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryImpl;
import dagger.internal.Preconditions;
import injection.CreateActivityModule;
import javax.inject.Provider;

/**
 * Supplies the vibe repository that CreateActivityModule hands out.
 */
public final class VibeRepository2Factory implements Provider<VibeRepository2> {
  private final CreateActivityModule module;

  private final Provider<VibeRepositoryImpl> implProvider;

  public VibeRepository2Factory(CreateActivityModule module, Provider<VibeRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public VibeRepository2 get() {
    return provide(module, implProvider.get());
  }

  public static VibeRepository2Factory create(CreateActivityModule module, Provider<VibeRepositoryImpl> implProvider) {
    return new VibeRepository2Factory(module, implProvider);
  }

  public static VibeRepository2 provide(CreateActivityModule instance, VibeRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeRepository(impl));
  }
}
