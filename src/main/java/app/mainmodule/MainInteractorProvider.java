/*
 * Adapts MainModule.provideMainInteractor. get() obtains a MainRepository from its provider, and
 * the module returns it unchanged under the MainInteractor interface.
 */
package app.mainmodule;

import app.main.MainRepository;
import app.main.MainInteractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the main interactor that MainModule hands out.
 */
public final class MainInteractorProvider implements Provider<MainInteractor> {
  private final MainModule module;

  private final Provider<MainRepository> mainRepositoryProvider;

  public MainInteractorProvider(MainModule module, Provider<MainRepository> mainRepositoryProvider) {
    this.module = module;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public MainInteractor get() {
    return provide(module, mainRepositoryProvider.get());
  }

  public static MainInteractorProvider create(MainModule module, Provider<MainRepository> mainRepositoryProvider) {
    return new MainInteractorProvider(module, mainRepositoryProvider);
  }

  /**
   * The null check is the only work added here; the repository is passed through as the same
   * object, not wrapped.
   */
  public static MainInteractor provide(MainModule instance, MainRepository mainRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainInteractor(mainRepository));
  }
}
