/*
 * Exposes VibesModule.providePatternConverter as a Provider of PatternConverter. get() resolves a
 * PatternConverter and passes it through the module, which returns it as is, so the result is
 * exactly the object the inner provider gave. provide throws rather than returning null.
 */
package app.vibesmodule;

import app.state.PatternConverter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the pattern converter that VibesModule hands out.
 */
public final class VibesApiFactory implements Provider<PatternConverter> {
  private final VibesModule module;

  private final Provider<PatternConverter> patternConverterProvider;

  public VibesApiFactory(VibesModule module, Provider<PatternConverter> patternConverterProvider) {
    this.module = module;
    this.patternConverterProvider = patternConverterProvider;
  }

  @Override
  public PatternConverter get() {
    return provide(module, patternConverterProvider.get());
  }

  public static VibesApiFactory create(VibesModule module, Provider<PatternConverter> patternConverterProvider) {
    return new VibesApiFactory(module, patternConverterProvider);
  }

  public static PatternConverter provide(VibesModule instance, PatternConverter patternConverter) {
    return Preconditions.checkNotNullFromProvides(instance.providePatternConverter(patternConverter));
  }
}
