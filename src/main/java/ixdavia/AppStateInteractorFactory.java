/*
 * Supplies AppStateIxdaViaInteractor objects: get takes the current
 * AbstractProvider<AppStateModel> from the wrapped provider and passes it to newInstance, so each
 * call builds a separate interactor. create only wraps the provider.
 */
package ixdavia;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import javax.inject.Provider;

/**
 * Builds a new AppStateIxdaViaInteractor on each get().
 */
public final class AppStateInteractorFactory implements Provider<AppStateIxdaViaInteractor> {
  private final Provider<AbstractProvider<AppStateModel>> appStateProviderProvider;

  public AppStateInteractorFactory(Provider<AbstractProvider<AppStateModel>> appStateProviderProvider) {
    this.appStateProviderProvider = appStateProviderProvider;
  }

  @Override
  public AppStateIxdaViaInteractor get() {
    // The provider is read here on every call rather than once at construction.
    return newInstance(appStateProviderProvider.get());
  }

  public static AppStateInteractorFactory create(Provider<AbstractProvider<AppStateModel>> appStateProviderProvider) {
    return new AppStateInteractorFactory(appStateProviderProvider);
  }

  public static AppStateIxdaViaInteractor newInstance(AbstractProvider<AppStateModel> appStateProvider) {
    return new AppStateIxdaViaInteractor(appStateProvider);
  }
}
