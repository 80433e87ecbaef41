/*
 * Exposes VibesModule.provideVibesInteractor as a Provider of VibesInteractor. get() resolves a
 * VelvaRenRepository, and the module returns that repository itself under the VibesInteractor
 * type. provide throws if the result is null, so anyone asking for a VibesInteractor receives a
 * VelvaRenRepository.
 */
package app.vibesmodule;

import app.vibes.VelvaRenRepository;
import app.vibes.VibesInteractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibes interactor that VibesModule hands out.
 */
public final class VibesInteractorFactory implements Provider<VibesInteractor> {
  private final VibesModule module;

  private final Provider<VelvaRenRepository> velvaRenRepositoryProvider;

  public VibesInteractorFactory(VibesModule module, Provider<VelvaRenRepository> velvaRenRepositoryProvider) {
    this.module = module;
    this.velvaRenRepositoryProvider = velvaRenRepositoryProvider;
  }

  @Override
  public VibesInteractor get() {
    return provide(module, velvaRenRepositoryProvider.get());
  }

  public static VibesInteractorFactory create(VibesModule module, Provider<VelvaRenRepository> velvaRenRepositoryProvider) {
    return new VibesInteractorFactory(module, velvaRenRepositoryProvider);
  }

  public static VibesInteractor provide(VibesModule instance, VelvaRenRepository velvaRenRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibesInteractor(velvaRenRepository));
  }
}
