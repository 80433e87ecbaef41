/*
 * Hands a FactoryResetPresenter to a FactoryResetActivity by assigning its presenter field;
 * nothing else is set.
 */
package factoryreset;

import com.bradevik.android.settings.factoryreset.FactoryResetActivity;

/**
 * Sets FactoryResetActivity's injected field.
 */
public final class FactoryResetMembersInjector {
  public static void injectPresenter(FactoryResetActivity instance, FactoryResetPresenter presenter) {
    instance.presenter = presenter;
  }
}
