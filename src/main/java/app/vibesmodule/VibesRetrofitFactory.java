/*
 * Exposes VibesModule.provideVibeConverter as a Provider of a retrofit2 Converter from VibeModel
 * to VibeViewItem. get() resolves a VibeViewItemConverter, which VibeViewItemConverterFactory can
 * build from a PatternConverter and a Base64Encoder, and the module returns it as the Converter.
 * provide throws if that result is null.
 */
package app.vibesmodule;

import app.vibe.VibeViewItemConverter;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.vibes.pages.store.VibeViewItem;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

/**
 * Supplies the VibeModel to VibeViewItem converter that VibesModule hands out.
 */
public final class VibesRetrofitFactory implements Provider<Converter<VibeModel, VibeViewItem>> {
  private final VibesModule module;

  private final Provider<VibeViewItemConverter> vibeViewItemConverterProvider;

  public VibesRetrofitFactory(VibesModule module, Provider<VibeViewItemConverter> vibeViewItemConverterProvider) {
    this.module = module;
    this.vibeViewItemConverterProvider = vibeViewItemConverterProvider;
  }

  @Override
  public Converter<VibeModel, VibeViewItem> get() {
    // Each call goes back to vibeViewItemConverterProvider, so it yields a new converter per call
    // unless that provider reuses one.
    return provide(module, vibeViewItemConverterProvider.get());
  }

  public static VibesRetrofitFactory create(VibesModule module, Provider<VibeViewItemConverter> vibeViewItemConverterProvider) {
    return new VibesRetrofitFactory(module, vibeViewItemConverterProvider);
  }

  public static Converter<VibeModel, VibeViewItem> provide(VibesModule instance, VibeViewItemConverter vibeViewItemConverter) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeConverter(vibeViewItemConverter));
  }
}
