/*
 * Exposes VibesModule.provideTagConverter as a Provider of Converter<TagPair, TagPairViewItem>.
 * get() resolves a TagPairMapper, the module returns it unchanged under the retrofit2 Converter
 * interface, and provide throws if the result is null. TagPairViewItem also goes by the alias
 * TagSelection.
 */
package app.vibesmodule;

import app.velvaren.TagPairViewItem;
import app.vibe.TagPairMapper;
import com.bradevik.android.data.tags.TagPair;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

/**
 * Supplies the TagPair converter that VibesModule hands out.
 */
public final class TagRetrofitFactory implements Provider<Converter<TagPair, TagPairViewItem>> {
  private final VibesModule module;

  private final Provider<TagPairMapper> tagPairMapperProvider;

  public TagRetrofitFactory(VibesModule module, Provider<TagPairMapper> tagPairMapperProvider) {
    this.module = module;
    this.tagPairMapperProvider = tagPairMapperProvider;
  }

  @Override
  public Converter<TagPair, TagPairViewItem> get() {
    // The module adds no caching, so this returns a new mapper per call only if
    // tagPairMapperProvider creates one.
    return provide(module, tagPairMapperProvider.get());
  }

  public static TagRetrofitFactory create(VibesModule module, Provider<TagPairMapper> tagPairMapperProvider) {
    return new TagRetrofitFactory(module, tagPairMapperProvider);
  }

  public static Converter<TagPair, TagPairViewItem> provide(VibesModule instance, TagPairMapper tagPairMapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideTagConverter(tagPairMapper));
  }
}
