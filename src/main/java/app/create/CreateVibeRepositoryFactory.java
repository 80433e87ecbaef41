/*
 * Assembles the editor's app.create.VibeRepositoryImpl from nine collaborators: the app.vibe
 * VibeRepository2, the stored vibes, tags and app state, a vibe data encoder, schedulers, a Base64
 * encoder, the preview command channel and the device connection. get() resolves every provider
 * and passes the values to newInstance, which calls the constructor in the same order as the
 * fields are declared.
 */
package app.create;

import app.btle.CommandChannel;
import app.state.Base64Encoder;
import app.vibe.VibeRepository2;
import app.vibedata.VibeDataManipulator;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.vibes.VibeModel;
import device.ble.DeviceConnection;
import javax.inject.Provider;
import schedulers.SchedulersFacade;

/**
 * Builds a new editor VibeRepositoryImpl on each get().
 */
public final class CreateVibeRepositoryFactory implements Provider<VibeRepositoryImpl> {
  /**
   * This VibeRepository2 comes from app.vibe. In the create module, VibeRepository2Factory builds
   * it by wrapping an app.vibe.VibeRepositoryImpl, which is a different class from the
   * app.create.VibeRepositoryImpl this factory builds.
   */
  private final Provider<VibeRepository2> vibeManipulatorProvider;

  private final Provider<AbstractProvider<VibeModel>> vibesProviderProvider;

  private final Provider<AbstractProvider<TagPair>> tagsPairProviderProvider;

  /**
   * StringProviderFactory is the shown source of this binding. It builds the manipulator from a
   * CreatedVibePartsListManipulationDelegate through CreateActivityModule.
   */
  private final Provider<VibeDataManipulator> vibeDataManipulatorProvider;

  private final Provider<AbstractProvider<AppStateModel>> appStateProviderProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<Base64Encoder> base64Provider;

  /**
   * CreateCommandChannelFactory supplies this preview channel by passing a BtLeCommandChannel
   * through CreateActivityModule.provideCommandChannel. CommandChannelFactory builds a new
   * BtLeCommandChannel on each request.
   */
  private final Provider<CommandChannel<String>> previewControllerProvider;

  /**
   * ExecutorFactory is one shown source of a DeviceConnection, built with
   * ApplicationProvider.createDeviceConnection.
   */
  private final Provider<DeviceConnection> btLeAdapterProvider;

  public CreateVibeRepositoryFactory(Provider<VibeRepository2> vibeManipulatorProvider, Provider<AbstractProvider<VibeModel>> vibesProviderProvider, Provider<AbstractProvider<TagPair>> tagsPairProviderProvider, Provider<VibeDataManipulator> vibeDataManipulatorProvider, Provider<AbstractProvider<AppStateModel>> appStateProviderProvider, Provider<SchedulersFacade> schedulersProvider, Provider<Base64Encoder> base64Provider, Provider<CommandChannel<String>> previewControllerProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    this.vibeManipulatorProvider = vibeManipulatorProvider;
    this.vibesProviderProvider = vibesProviderProvider;
    this.tagsPairProviderProvider = tagsPairProviderProvider;
    this.vibeDataManipulatorProvider = vibeDataManipulatorProvider;
    this.appStateProviderProvider = appStateProviderProvider;
    this.schedulersProvider = schedulersProvider;
    this.base64Provider = base64Provider;
    this.previewControllerProvider = previewControllerProvider;
    this.btLeAdapterProvider = btLeAdapterProvider;
  }

  @Override
  public VibeRepositoryImpl get() {
    // Every get() calls all nine providers again, so the repository is new on each call, and so is
    // any unscoped collaborator; a scoped provider may still return a shared instance.
    return newInstance(vibeManipulatorProvider.get(), vibesProviderProvider.get(), tagsPairProviderProvider.get(), vibeDataManipulatorProvider.get(), appStateProviderProvider.get(), schedulersProvider.get(), base64Provider.get(), previewControllerProvider.get(), btLeAdapterProvider.get());
  }

  public static CreateVibeRepositoryFactory create(Provider<VibeRepository2> vibeManipulatorProvider, Provider<AbstractProvider<VibeModel>> vibesProviderProvider, Provider<AbstractProvider<TagPair>> tagsPairProviderProvider, Provider<VibeDataManipulator> vibeDataManipulatorProvider, Provider<AbstractProvider<AppStateModel>> appStateProviderProvider, Provider<SchedulersFacade> schedulersProvider, Provider<Base64Encoder> base64Provider, Provider<CommandChannel<String>> previewControllerProvider, Provider<DeviceConnection> btLeAdapterProvider) {
    return new CreateVibeRepositoryFactory(vibeManipulatorProvider, vibesProviderProvider, tagsPairProviderProvider, vibeDataManipulatorProvider, appStateProviderProvider, schedulersProvider, base64Provider, previewControllerProvider, btLeAdapterProvider);
  }

  public static VibeRepositoryImpl newInstance(VibeRepository2 vibeManipulator, AbstractProvider<VibeModel> vibesProvider, AbstractProvider<TagPair> tagsPairProvider, VibeDataManipulator vibeDataManipulator, AbstractProvider<AppStateModel> appStateProvider, SchedulersFacade schedulers, Base64Encoder base64, CommandChannel<String> previewController, DeviceConnection btLeAdapter) {
    return new VibeRepositoryImpl(vibeManipulator, vibesProvider, tagsPairProvider, vibeDataManipulator, appStateProvider, schedulers, base64, previewController, btLeAdapter);
  }
}
