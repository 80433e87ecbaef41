/*
 * Exposes VibesPreviewModule.providePresenter as a Provider of PreviewPresenterBase. get()
 * resolves a PreviewPresenter, the module returns it unchanged under the base type, and the result
 * is checked for null. VibesPreviewFragmentInjector.injectPresenter takes this
 * PreviewPresenterBase type for the fragment's field.
 */
package app.previewmodule;

import app.vibes.preview.PreviewPresenter;
import app.vibes.preview.PreviewPresenterBase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the preview presenter that VibesPreviewModule hands out.
 */
public final class PreviewPresenterBaseFactory implements Provider<PreviewPresenterBase> {
  private final VibesPreviewModule module;

  private final Provider<PreviewPresenter> presenterProvider;

  public PreviewPresenterBaseFactory(VibesPreviewModule module, Provider<PreviewPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PreviewPresenterBase get() {
    return provide(module, presenterProvider.get());
  }

  public static PreviewPresenterBaseFactory create(VibesPreviewModule module, Provider<PreviewPresenter> presenterProvider) {
    return new PreviewPresenterBaseFactory(module, presenterProvider);
  }

  public static PreviewPresenterBase provide(VibesPreviewModule instance, PreviewPresenter presenter) {
    // Throws instead of returning null if providePresenter yields null.
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(presenter));
  }
}
