/*
 * Turns a provider of PreviewInteractor into PreviewPresenter instances. get() pulls an interactor
 * and hands it to newInstance, which calls the presenter's constructor; create() and newInstance()
 * let callers build the factory or a presenter directly.
 */
package app.preview;

import app.vibes.preview.PreviewInteractor;
import app.vibes.preview.PreviewPresenter;
import javax.inject.Provider;

/**
 * Builds a new PreviewPresenter on each get().
 */
public final class PreviewPresenterFactory implements Provider<PreviewPresenter> {
  private final Provider<PreviewInteractor> interactorProvider;

  public PreviewPresenterFactory(Provider<PreviewInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PreviewPresenter get() {
    // The interactor provider is asked again on every call, so whether presenters share one
    // interactor depends on how that provider is bound.
    return newInstance(interactorProvider.get());
  }

  public static PreviewPresenterFactory create(Provider<PreviewInteractor> interactorProvider) {
    return new PreviewPresenterFactory(interactorProvider);
  }

  public static PreviewPresenter newInstance(PreviewInteractor interactor) {
    return new PreviewPresenter(interactor);
  }
}
