/*
 * Hands an IxdaViaViewModelBase to an IxdaViaActivity by assigning it to the activity's presenter
 * field.
 */
package ixdavia;

import com.bradevik.android.ixdavia.IxdaViaActivity;

/**
 * Sets IxdaViaActivity's injected field.
 */
public final class IxdaViaMembersInjector {
  public static void injectViewModel(IxdaViaActivity instance, IxdaViaViewModelBase viewModel) {
    instance.presenter = viewModel;
  }
}
