/*
 * get() resolves a PatternConverter and a Base64Encoder and passes both to VibeViewItemConverter's
 * constructor through newInstance. VibesModule.provideVibeConverter then exposes the converter as
 * a Converter from VibeModel to VibeViewItem.
 */
package app.vibe;

import app.state.Base64Encoder;
import app.state.PatternConverter;
import javax.inject.Provider;

/**
 * Builds a new VibeViewItemConverter on each get().
 */
public final class VibeViewItemConverterFactory implements Provider<VibeViewItemConverter> {
  private final Provider<PatternConverter> patternConverterProvider;

  private final Provider<Base64Encoder> base64Provider;

  public VibeViewItemConverterFactory(Provider<PatternConverter> patternConverterProvider, Provider<Base64Encoder> base64Provider) {
    this.patternConverterProvider = patternConverterProvider;
    this.base64Provider = base64Provider;
  }

  @Override
  public VibeViewItemConverter get() {
    // Both providers are asked again on every call, so each converter may get its own
    // PatternConverter and Base64Encoder. The PatternConverter is resolved first.
    return newInstance(patternConverterProvider.get(), base64Provider.get());
  }

  public static VibeViewItemConverterFactory create(Provider<PatternConverter> patternConverterProvider, Provider<Base64Encoder> base64Provider) {
    return new VibeViewItemConverterFactory(patternConverterProvider, base64Provider);
  }

  public static VibeViewItemConverter newInstance(PatternConverter patternConverter, Base64Encoder base64) {
    return new VibeViewItemConverter(patternConverter, base64);
  }
}
