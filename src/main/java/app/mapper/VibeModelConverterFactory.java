/*
 * Constructs a VibeModelConverter around a PatternConverter. get() resolves the PatternConverter
 * from its provider and passes it to newInstance. VibeRetrofitFactory later exposes the converter,
 * through VibeListModule, as a retrofit Converter from VibeModel to VibeViewItem.
 */
package app.mapper;

import app.state.PatternConverter;
import javax.inject.Provider;

/**
 * Builds a new VibeModelConverter on each get().
 */
public final class VibeModelConverterFactory implements Provider<VibeModelConverter> {
  private final Provider<PatternConverter> patternConverterProvider;

  public VibeModelConverterFactory(Provider<PatternConverter> patternConverterProvider) {
    this.patternConverterProvider = patternConverterProvider;
  }

  @Override
  public VibeModelConverter get() {
    return newInstance(patternConverterProvider.get());
  }

  public static VibeModelConverterFactory create(Provider<PatternConverter> patternConverterProvider) {
    return new VibeModelConverterFactory(patternConverterProvider);
  }

  public static VibeModelConverter newInstance(PatternConverter patternConverter) {
    return new VibeModelConverter(patternConverter);
  }
}
