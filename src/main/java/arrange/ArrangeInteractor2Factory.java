/*
 * Supplies ArrangeInteractor2 objects built from three providers of its dependencies. get pulls
 * one value from each provider at the moment of the call and passes them, in constructor order, to
 * newInstance, so every call yields a new interactor rather than a shared one. create only wraps
 * the providers, and newInstance can be called directly when the dependencies are already at hand.
 */
package arrange;

import app.vibe.VibeRepository2;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.vibes.VibeModel;
import device.ble.DeviceConnection;
import javax.inject.Provider;

/**
 * Builds a new ArrangeInteractor2 on each get().
 */
public final class ArrangeInteractor2Factory implements Provider<ArrangeInteractor2> {
  private final Provider<AbstractProvider<VibeModel>> vibeProviderProvider;

  private final Provider<VibeRepository2> vibeManipulatorProvider;

  private final Provider<DeviceConnection> btLeAdapterProvider;

  public ArrangeInteractor2Factory(Provider<AbstractProvider<VibeModel>> vibeProviderProvider, Provider<VibeRepository2> vibeManipulatorProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    this.vibeProviderProvider = vibeProviderProvider;
    this.vibeManipulatorProvider = vibeManipulatorProvider;
    this.btLeAdapterProvider = btLeAdapterProvider;
  }

  @Override
  public ArrangeInteractor2 get() {
    // The providers are asked on each call, not in the constructor, so whatever each returns at
    // that moment goes into the new interactor.
    return newInstance(vibeProviderProvider.get(), vibeManipulatorProvider.get(), btLeAdapterProvider.get());
  }

  public static ArrangeInteractor2Factory create(Provider<AbstractProvider<VibeModel>> vibeProviderProvider, Provider<VibeRepository2> vibeManipulatorProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    return new ArrangeInteractor2Factory(vibeProviderProvider, vibeManipulatorProvider, btLeAdapterProvider);
  }

  public static ArrangeInteractor2 newInstance(AbstractProvider<VibeModel> vibeProvider, VibeRepository2 vibeManipulator, DeviceConnection btLeAdapter) {
    return new ArrangeInteractor2(vibeProvider, vibeManipulator, btLeAdapter);
  }
}
