/*
 * Turns a CreateViewModel into the VibeEditorPresenterBase that CreateActivityMembersInjector
 * writes into CreateActivity.mainPresenter, using CreateActivityModule.providePresenter. get()
 * takes a value from presenterProvider, so with CreateViewModelFactory behind it each call starts
 * from a new view model.
 */
package app.createmodule;

import app.create.CreateViewModel;
import app.create.VibeEditorPresenterBase;
import dagger.internal.Preconditions;
import injection.CreateActivityModule;
import javax.inject.Provider;

/**
 * Supplies the editor presenter that CreateActivityModule hands out.
 */
public final class CreateActivityPresenterFactory implements Provider<VibeEditorPresenterBase> {
  private final CreateActivityModule module;

  private final Provider<CreateViewModel> presenterProvider;

  public CreateActivityPresenterFactory(CreateActivityModule module, Provider<CreateViewModel> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public VibeEditorPresenterBase get() {
    return provide(module, presenterProvider.get());
  }

  public static CreateActivityPresenterFactory create(CreateActivityModule module, Provider<CreateViewModel> presenterProvider) {
    return new CreateActivityPresenterFactory(module, presenterProvider);
  }

  public static VibeEditorPresenterBase provide(CreateActivityModule instance, CreateViewModel presenter) {
    // A null return from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(presenter));
  }
}
