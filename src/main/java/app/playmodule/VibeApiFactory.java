/*
 * Adapts VibeListModule.providePatternConverter. get() obtains a PatternConverter from its
 * provider, and the module returns that same object. The binding's input and output types
 * therefore match, and only the null check is added.
 */
package app.playmodule;

import app.state.PatternConverter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the pattern converter that VibeListModule hands out.
 */
public final class VibeApiFactory implements Provider<PatternConverter> {
  private final VibeListModule module;

  private final Provider<PatternConverter> patternConverterProvider;

  public VibeApiFactory(VibeListModule module, Provider<PatternConverter> patternConverterProvider) {
    this.module = module;
    this.patternConverterProvider = patternConverterProvider;
  }

  @Override
  public PatternConverter get() {
    // The converter is requested from the dependency provider on each get().
    return provide(module, patternConverterProvider.get());
  }

  public static VibeApiFactory create(VibeListModule module, Provider<PatternConverter> patternConverterProvider) {
    return new VibeApiFactory(module, patternConverterProvider);
  }

  public static PatternConverter provide(VibeListModule instance, PatternConverter patternConverter) {
    return Preconditions.checkNotNullFromProvides(instance.providePatternConverter(patternConverter));
  }
}
