/*
 * Writes the given presenter straight into the fragment's presenter field, with no checks.
 */
package app.vibes;

public final class FieldInjector
{
    public static void injectPresenter(final VibesFragment vibesFragment, final VibesPresenter presenter) {
        vibesFragment.presenter = presenter;
    }
}
