/*
 * Exposes the editor's app.create.VibeRepositoryImpl, through
 * CreateActivityModule.provideVibePartsInteractor, as the VibeEditorInteractor that
 * CreateViewModel receives. The field named interactorProvider actually supplies the repository.
 */
package app.createmodule;

import app.create.VibeEditorInteractor;
import app.create.VibeRepositoryImpl;
import dagger.internal.Preconditions;
import injection.CreateActivityModule;
import javax.inject.Provider;

/**
 * Supplies the editor interactor that CreateActivityModule hands out.
 */
public final class VibeEditorInteractorFactory implements Provider<VibeEditorInteractor> {
  private final CreateActivityModule module;

  private final Provider<VibeRepositoryImpl> interactorProvider;

  public VibeEditorInteractorFactory(CreateActivityModule module, Provider<VibeRepositoryImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public VibeEditorInteractor get() {
    // With CreateVibeRepositoryFactory behind the provider, each call builds a new repository
    // together with all of its unscoped collaborators.
    return provide(module, interactorProvider.get());
  }

  public static VibeEditorInteractorFactory create(CreateActivityModule module, Provider<VibeRepositoryImpl> interactorProvider) {
    return new VibeEditorInteractorFactory(module, interactorProvider);
  }

  public static VibeEditorInteractor provide(CreateActivityModule instance, VibeRepositoryImpl interactor) {
    // A null from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideVibePartsInteractor(interactor));
  }
}
