/*
 * Builds VibesPreviewPresenter objects from five dependencies: a VibeModel data provider, a
 * SchedulersFacade, a String CommandChannel, a VibeRepository2 and a DeviceConnection. get()
 * resolves all five providers anew and hands the results to newInstance, which calls the
 * presenter's constructor. The static create and newInstance let the dependencies be supplied
 * directly instead of through providers.
 */
package app.preview;

import app.btle.CommandChannel;
import app.vibe.VibeRepository2;
import app.vibes.preview.VibesPreviewPresenter;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.vibes.VibeModel;
import device.ble.DeviceConnection;
import javax.inject.Provider;
import schedulers.SchedulersFacade;

/**
 * Builds a new VibesPreviewPresenter on each get().
 */
public final class VibesPreviewPresenterFactory implements Provider<VibesPreviewPresenter> {
  /**
   * Supplies the VibeModel data source passed as the presenter's first constructor argument.
   */
  private final Provider<AbstractProvider<VibeModel>> vibesProviderProvider;

  private final Provider<SchedulersFacade> schedulersFacadeProvider;

  private final Provider<CommandChannel<String>> previewControllerProvider;

  private final Provider<VibeRepository2> vibeManipulatorProvider;

  private final Provider<DeviceConnection> btLeAdapterProvider;

  public VibesPreviewPresenterFactory(Provider<AbstractProvider<VibeModel>> vibesProviderProvider, Provider<SchedulersFacade> schedulersFacadeProvider, Provider<CommandChannel<String>> previewControllerProvider, Provider<VibeRepository2> vibeManipulatorProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    this.vibesProviderProvider = vibesProviderProvider;
    this.schedulersFacadeProvider = schedulersFacadeProvider;
    this.previewControllerProvider = previewControllerProvider;
    this.vibeManipulatorProvider = vibeManipulatorProvider;
    this.btLeAdapterProvider = btLeAdapterProvider;
  }

  @Override
  public VibesPreviewPresenter get() {
    // Java evaluates the arguments left to right, so the providers are resolved in constructor
    // order. Nothing here checks for null, unlike the module-backed providers that go through
    // checkNotNullFromProvides.
    return newInstance(vibesProviderProvider.get(), schedulersFacadeProvider.get(), previewControllerProvider.get(), vibeManipulatorProvider.get(), btLeAdapterProvider.get());
  }

  public static VibesPreviewPresenterFactory create(Provider<AbstractProvider<VibeModel>> vibesProviderProvider, Provider<SchedulersFacade> schedulersFacadeProvider, Provider<CommandChannel<String>> previewControllerProvider, Provider<VibeRepository2> vibeManipulatorProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    return new VibesPreviewPresenterFactory(vibesProviderProvider, schedulersFacadeProvider, previewControllerProvider, vibeManipulatorProvider, btLeAdapterProvider);
  }

  /**
   * The argument order must match VibesPreviewPresenter's constructor. All five parameter types
   * differ, so a wrong order fails to compile.
   */
  public static VibesPreviewPresenter newInstance(AbstractProvider<VibeModel> vibesProvider, SchedulersFacade schedulersFacade, CommandChannel<String> previewController, VibeRepository2 vibeManipulator, DeviceConnection btLeAdapter) {
    return new VibesPreviewPresenter(vibesProvider, schedulersFacade, previewController, vibeManipulator, btLeAdapter);
  }
}
