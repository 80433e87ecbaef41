/*
 * Constructs a VelvaRenPresenter from three dependencies: the VibeModel to VibeViewItem converter,
 * the vibe AbstractProvider and the DeviceConnection. get() resolves them through their providers
 * and hands them to newInstance, which calls the constructor with no null check.
 * VibeDataSourceFactory serves the resulting presenter as the VibeDataSource.
 */
package app.playview;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.vibes.pages.store.VibeViewItem;
import device.ble.DeviceConnection;
import javax.inject.Provider;
import retrofit2.Converter;

/**
 * Builds a new VelvaRenPresenter on each get().
 */
public final class VelvaRenPresenterFactory implements Provider<VelvaRenPresenter> {
  private final Provider<Converter<VibeModel, VibeViewItem>> converterProvider;

  private final Provider<AbstractProvider<VibeModel>> vibeProviderProvider;

  private final Provider<DeviceConnection> btLeAdapterProvider;

  public VelvaRenPresenterFactory(Provider<Converter<VibeModel, VibeViewItem>> converterProvider, Provider<AbstractProvider<VibeModel>> vibeProviderProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    this.converterProvider = converterProvider;
    this.vibeProviderProvider = vibeProviderProvider;
    this.btLeAdapterProvider = btLeAdapterProvider;
  }

  @Override
  public VelvaRenPresenter get() {
    // Providers are resolved in the order converter, vibe data, then connection, matching the
    // constructor's parameter order. VibeRetrofitFactory and VibeProviderModule supply the first
    // two types.
    return newInstance(converterProvider.get(), vibeProviderProvider.get(), btLeAdapterProvider.get());
  }

  public static VelvaRenPresenterFactory create(Provider<Converter<VibeModel, VibeViewItem>> converterProvider, Provider<AbstractProvider<VibeModel>> vibeProviderProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    return new VelvaRenPresenterFactory(converterProvider, vibeProviderProvider, btLeAdapterProvider);
  }

  public static VelvaRenPresenter newInstance(Converter<VibeModel, VibeViewItem> converter, AbstractProvider<VibeModel> vibeProvider, DeviceConnection btLeAdapter) {
    return new VelvaRenPresenter(converter, vibeProvider, btLeAdapter);
  }
}
