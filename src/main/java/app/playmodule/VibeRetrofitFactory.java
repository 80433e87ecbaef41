/*
 * Adapts VibeListModule.provideVibeConverter so that a request for retrofit's Converter<VibeModel,
 * VibeViewItem> is served by VibeModelConverter. get() obtains the converter from its provider,
 * and the module returns it under the generic Converter type. provide then checks that it is not
 * null. VelvaRenPresenterFactory requests this converter type.
 */
package app.playmodule;

import app.mapper.VibeModelConverter;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.vibes.pages.store.VibeViewItem;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

/**
 * Supplies the VibeModel to VibeViewItem converter that VibeListModule hands out.
 */
public final class VibeRetrofitFactory implements Provider<Converter<VibeModel, VibeViewItem>> {
  private final VibeListModule module;

  private final Provider<VibeModelConverter> vibeModelConverterProvider;

  public VibeRetrofitFactory(VibeListModule module, Provider<VibeModelConverter> vibeModelConverterProvider) {
    this.module = module;
    this.vibeModelConverterProvider = vibeModelConverterProvider;
  }

  @Override
  public Converter<VibeModel, VibeViewItem> get() {
    return provide(module, vibeModelConverterProvider.get());
  }

  public static VibeRetrofitFactory create(VibeListModule module, Provider<VibeModelConverter> vibeModelConverterProvider) {
    return new VibeRetrofitFactory(module, vibeModelConverterProvider);
  }

  /**
   * Only the declared type changes; the object passed in is the one returned.
   */
  public static Converter<VibeModel, VibeViewItem> provide(VibeListModule instance, VibeModelConverter vibeModelConverter) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeConverter(vibeModelConverter));
  }
}
