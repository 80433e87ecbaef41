/*
 * Exposes VibesPreviewModule.providePreviewInteractor as a Provider of PreviewInteractor. get()
 * resolves a VibesPreviewPresenter and passes it to the module, which returns that same object
 * typed as PreviewInteractor. The presenter object itself therefore serves as the interactor.
 */
package app.previewmodule;

import app.vibes.preview.PreviewInteractor;
import app.vibes.preview.VibesPreviewPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the preview interactor that VibesPreviewModule hands out.
 */
public final class PreviewInteractorFactory implements Provider<PreviewInteractor> {
  private final VibesPreviewModule module;

  /**
   * Supplies the VibesPreviewPresenter that the module returns as the interactor.
   */
  private final Provider<VibesPreviewPresenter> interactorProvider;

  public PreviewInteractorFactory(VibesPreviewModule module, Provider<VibesPreviewPresenter> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PreviewInteractor get() {
    return provide(module, interactorProvider.get());
  }

  public static PreviewInteractorFactory create(VibesPreviewModule module, Provider<VibesPreviewPresenter> interactorProvider) {
    return new PreviewInteractorFactory(module, interactorProvider);
  }

  public static PreviewInteractor provide(VibesPreviewModule instance, VibesPreviewPresenter interactor) {
    // A null from the module method raises an exception here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.providePreviewInteractor(interactor));
  }
}
