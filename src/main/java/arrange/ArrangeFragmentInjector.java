/*
 * Hands a given ArrangePresenter to an ArrangeFragment by writing its arrangePresenter field
 * directly.
 */
package arrange;

/**
 * Sets ArrangeFragment's injected field.
 */
public final class ArrangeFragmentInjector {
  public static void injectPresenter(ArrangeFragment instance, ArrangePresenter presenter) {
    instance.arrangePresenter = presenter;
  }
}
