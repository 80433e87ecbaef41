/*
 * Writes the given presenter straight into VibesPreviewFragment's presenter field. The fragment
 * holds whichever instance is passed, and nothing here checks it for null.
 */
package app.preview;

import app.vibes.preview.PreviewPresenterBase;
import app.vibes.preview.VibesPreviewFragment;

/**
 * Sets VibesPreviewFragment's injected field.
 */
public final class VibesPreviewFragmentInjector {
  public static void injectPresenter(VibesPreviewFragment instance, PreviewPresenterBase presenter) {
    instance.presenter = presenter;
  }
}
