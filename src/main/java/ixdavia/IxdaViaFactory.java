/*
 * Supplies IxdaViaViewModel objects: each get asks the wrapped provider for an IxdaViaInteractor
 * and builds a new view model around it through newInstance, which also serves callers that
 * already hold an interactor.
 */
package ixdavia;

import javax.inject.Provider;

/**
 * Builds a new IxdaViaViewModel on each get().
 */
public final class IxdaViaFactory implements Provider<IxdaViaViewModel> {
  private final Provider<IxdaViaInteractor> interactorProvider;

  public IxdaViaFactory(Provider<IxdaViaInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public IxdaViaViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static IxdaViaFactory create(Provider<IxdaViaInteractor> interactorProvider) {
    return new IxdaViaFactory(interactorProvider);
  }

  public static IxdaViaViewModel newInstance(IxdaViaInteractor interactor) {
    return new IxdaViaViewModel(interactor);
  }
}
