/*
 * Builds the editor's CreateViewModel from a VibeEditorInteractor and a SchedulersFacade.
 * VibeEditorInteractorFactory supplies the interactor by wrapping the editor repository.
 * CreateActivityPresenterFactory then exposes the view model as VibeEditorPresenterBase.
 */
package app.create;

import javax.inject.Provider;
import schedulers.SchedulersFacade;

/**
 * Builds a new CreateViewModel on each get().
 */
public final class CreateViewModelFactory implements Provider<CreateViewModel> {
  private final Provider<VibeEditorInteractor> interactorProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  public CreateViewModelFactory(Provider<VibeEditorInteractor> interactorProvider, Provider<SchedulersFacade> schedulersProvider) {
    this.interactorProvider = interactorProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public CreateViewModel get() {
    // Each call builds a new view model with freshly resolved collaborators.
    return newInstance(interactorProvider.get(), schedulersProvider.get());
  }

  public static CreateViewModelFactory create(Provider<VibeEditorInteractor> interactorProvider, Provider<SchedulersFacade> schedulersProvider) {
    return new CreateViewModelFactory(interactorProvider, schedulersProvider);
  }

  public static CreateViewModel newInstance(VibeEditorInteractor interactor, SchedulersFacade schedulers) {
    return new CreateViewModel(interactor, schedulers);
  }
}
