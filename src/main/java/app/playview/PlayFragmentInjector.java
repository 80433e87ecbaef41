/*
 * Static setter that writes the injected PlayPresenter into PlayFragment's playPresenter field.
 */
package app.playview;

/**
 * Sets PlayFragment's injected field.
 */
public final class PlayFragmentInjector {
  public static void injectPresenter(PlayFragment instance, PlayPresenter presenter) {
    instance.playPresenter = presenter;
  }
}
