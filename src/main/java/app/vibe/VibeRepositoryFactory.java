/*
 * Builds VibeRepositoryImpl objects from five dependencies: a DeviceConnection, a
 * VibeDataProvider, a NetworkService, a Single of the initial VibeModel list and an AppStateModel
 * provider. get() resolves every provider once per call, left to right, and passes the results to
 * newInstance, which calls the constructor without null checks. VibesModule, VibesPreviewModule
 * and FactoryResetModule each expose such an instance as VibeRepository2.
 */
package app.vibe;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.network.NetworkService;
import com.bradevik.android.data.vibes.VibeDataProvider;
import com.bradevik.android.data.vibes.VibeModel;
import device.ble.DeviceConnection;
import io.reactivex.Single;
import java.util.List;
import javax.inject.Provider;

/**
 * Builds a new VibeRepositoryImpl on each get().
 */
public final class VibeRepositoryFactory implements Provider<VibeRepositoryImpl> {
  private final Provider<DeviceConnection> btLeAdapterProvider;

  private final Provider<VibeDataProvider> providerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  /**
   * Yields a Single rather than the list itself. The repository receives the source, and nothing
   * here subscribes to it, so building a repository starts no loading.
   */
  private final Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider;

  /**
   * Supplies the AppStateModel data source, passed last to the constructor.
   */
  private final Provider<AbstractProvider<AppStateModel>> appStateDataProviderProvider;

  public VibeRepositoryFactory(Provider<DeviceConnection> btLeAdapterProvider, Provider<VibeDataProvider> providerProvider, Provider<NetworkService> networkServiceProvider, Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider, Provider<AbstractProvider<AppStateModel>> appStateDataProviderProvider) {
    this.btLeAdapterProvider = btLeAdapterProvider;
    this.providerProvider = providerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.initialVibeDataSourceProvider = initialVibeDataSourceProvider;
    this.appStateDataProviderProvider = appStateDataProviderProvider;
  }

  @Override
  public VibeRepositoryImpl get() {
    // Because initialVibeDataSourceProvider.get() runs on every call, two repositories may receive
    // the same Single or different ones, depending on how that provider is bound.
    return newInstance(btLeAdapterProvider.get(), providerProvider.get(), networkServiceProvider.get(), initialVibeDataSourceProvider.get(), appStateDataProviderProvider.get());
  }

  public static VibeRepositoryFactory create(Provider<DeviceConnection> btLeAdapterProvider, Provider<VibeDataProvider> providerProvider, Provider<NetworkService> networkServiceProvider, Provider<Single<List<VibeModel>>> initialVibeDataSourceProvider, Provider<AbstractProvider<AppStateModel>> appStateDataProviderProvider) {
    return new VibeRepositoryFactory(btLeAdapterProvider, providerProvider, networkServiceProvider, initialVibeDataSourceProvider, appStateDataProviderProvider);
  }

  /**
   * Keep the argument order in step with VibeRepositoryImpl's constructor. Every parameter has a
   * distinct type, so a wrong order fails to compile.
   */
  public static VibeRepositoryImpl newInstance(DeviceConnection btLeAdapter, VibeDataProvider provider, NetworkService networkService, Single<List<VibeModel>> initialVibeDataSource, AbstractProvider<AppStateModel> appStateDataProvider) {
    return new VibeRepositoryImpl(btLeAdapter, provider, networkService, initialVibeDataSource, appStateDataProvider);
  }
}
