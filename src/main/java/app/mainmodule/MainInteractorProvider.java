package app.mainmodule;

import app.main.DeviceStateRepository;
import app.main.MainInteractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the main interactor that MainModule hands out.
 */
public final class MainInteractorProvider implements Provider<MainInteractor> {
  private final MainModule module;

  private final Provider<DeviceStateRepository> mainRepositoryProvider;

  public MainInteractorProvider(MainModule module, Provider<DeviceStateRepository> mainRepositoryProvider) {
    this.module = module;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public MainInteractor get() {
    return provide(module, mainRepositoryProvider.get());
  }

  public static MainInteractorProvider create(MainModule module, Provider<DeviceStateRepository> mainRepositoryProvider) {
    return new MainInteractorProvider(module, mainRepositoryProvider);
  }

  public static MainInteractor provide(MainModule instance, DeviceStateRepository mainRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainInteractor(mainRepository));
  }
}
