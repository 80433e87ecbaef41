/*
 * Adapts AppModule.provideTagPairProvider so that requests for AbstractProvider<TagPair> get the
 * concrete TagsPairProvider. get() obtains that provider from its own Provider, and the module
 * returns it unchanged under the generic interface. provide throws if the result is null.
 */
package app.di;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.tags.TagsPairProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the tag-pair provider that AppModule hands out for the TagsPairProvider.
 */
public final class TagPairProviderModule implements Provider<AbstractProvider<TagPair>> {
  private final AppModule module;

  private final Provider<TagsPairProvider> tagsPairProviderProvider;

  public TagPairProviderModule(AppModule module, Provider<TagsPairProvider> tagsPairProviderProvider) {
    this.module = module;
    this.tagsPairProviderProvider = tagsPairProviderProvider;
  }

  @Override
  public AbstractProvider<TagPair> get() {
    // The dependency provider is asked again on each get(); whether the same TagsPairProvider
    // comes back depends on that provider.
    return provide(module, tagsPairProviderProvider.get());
  }

  public static TagPairProviderModule create(AppModule module, Provider<TagsPairProvider> tagsPairProviderProvider) {
    return new TagPairProviderModule(module, tagsPairProviderProvider);
  }

  public static AbstractProvider<TagPair> provide(AppModule instance, TagsPairProvider tagsPairProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideTagPairProvider(tagsPairProvider));
  }
}
