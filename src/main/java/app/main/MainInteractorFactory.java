/*
 * Constructs MainRepository from a DeviceConnection and the app-state AbstractProvider. get()
 * resolves both dependency providers and calls newInstance, which calls the constructor directly,
 * with no null check, unlike the module-backed providers. MainModule then returns the repository
 * as the MainInteractor.
 */
package app.main;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import device.ble.DeviceConnection;
import javax.inject.Provider;

/**
 * Builds a new main-screen MainRepository on each get().
 */
public final class MainInteractorFactory implements Provider<MainRepository> {
  private final Provider<DeviceConnection> btLeAdapterProvider;

  private final Provider<AbstractProvider<AppStateModel>> appStateProviderProvider;

  public MainInteractorFactory(Provider<DeviceConnection> btLeAdapterProvider, Provider<AbstractProvider<AppStateModel>> appStateProviderProvider) {
    this.btLeAdapterProvider = btLeAdapterProvider;
    this.appStateProviderProvider = appStateProviderProvider;
  }

  @Override
  public MainRepository get() {
    // Dependencies are resolved in constructor order: connection first, then app state.
    return newInstance(btLeAdapterProvider.get(), appStateProviderProvider.get());
  }

  public static MainInteractorFactory create(Provider<DeviceConnection> btLeAdapterProvider, Provider<AbstractProvider<AppStateModel>> appStateProviderProvider) {
    return new MainInteractorFactory(btLeAdapterProvider, appStateProviderProvider);
  }

  public static MainRepository newInstance(DeviceConnection btLeAdapter, AbstractProvider<AppStateModel> appStateProvider) {
    return new MainRepository(btLeAdapter, appStateProvider);
  }
}
