/*
 * Adapts AppModule.provideVibeProvider so that requests for AbstractProvider<VibeModel> get the
 * VibeDataProvider. get() pulls a VibeDataProvider from its Provider and passes it, with the
 * module, to provide. provide returns it under the interface and throws on null.
 * VelvaRenPresenterFactory asks for this same type.
 */
package app.di;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.vibes.VibeDataProvider;
import com.bradevik.android.data.vibes.VibeModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the vibe provider that AppModule hands out for the VibeDataProvider.
 */
public final class VibeProviderModule implements Provider<AbstractProvider<VibeModel>> {
  private final AppModule module;

  private final Provider<VibeDataProvider> vibeDataProviderProvider;

  public VibeProviderModule(AppModule module, Provider<VibeDataProvider> vibeDataProviderProvider) {
    this.module = module;
    this.vibeDataProviderProvider = vibeDataProviderProvider;
  }

  @Override
  public AbstractProvider<VibeModel> get() {
    return provide(module, vibeDataProviderProvider.get());
  }

  public static VibeProviderModule create(AppModule module, Provider<VibeDataProvider> vibeDataProviderProvider) {
    return new VibeProviderModule(module, vibeDataProviderProvider);
  }

  public static AbstractProvider<VibeModel> provide(AppModule instance, VibeDataProvider vibeDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeProvider(vibeDataProvider));
  }
}
