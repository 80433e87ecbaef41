/*
 * Adapts VibeListModule.provideVibeDataSource so that a request for VibeDataSource is served by a
 * VelvaRenPresenter. get() obtains the presenter from its provider. The module returns it
 * unchanged after a null check.
 */
package app.playmodule;

import app.playview.VelvaRenPresenter;
import app.playview.VibeDataSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the VibeDataSource that VibeListModule hands out for the VelvaRenPresenter.
 */
public final class VibeDataSourceFactory implements Provider<VibeDataSource> {
  private final VibeListModule module;

  private final Provider<VelvaRenPresenter> velvaRenPresenterProvider;

  public VibeDataSourceFactory(VibeListModule module, Provider<VelvaRenPresenter> velvaRenPresenterProvider) {
    this.module = module;
    this.velvaRenPresenterProvider = velvaRenPresenterProvider;
  }

  @Override
  public VibeDataSource get() {
    // If the provider passed in is a VelvaRenPresenterFactory, each get() here yields a newly
    // built presenter.
    return provide(module, velvaRenPresenterProvider.get());
  }

  public static VibeDataSourceFactory create(VibeListModule module, Provider<VelvaRenPresenter> velvaRenPresenterProvider) {
    return new VibeDataSourceFactory(module, velvaRenPresenterProvider);
  }

  public static VibeDataSource provide(VibeListModule instance, VelvaRenPresenter velvaRenPresenter) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeDataSource(velvaRenPresenter));
  }
}
