/*
 * Has no dependencies, so each get() returns a fresh mapper. VibesModule.provideTagConverter
 * exposes such a mapper as a Converter from TagPair to TagPairViewItem.
 */
package app.vibe;

import javax.inject.Provider;

/**
 * Builds a new TagPairMapper on each get().
 */
public final class TagSelectionConverterFactory implements Provider<TagPairMapper> {
  @Override
  public TagPairMapper get() {
    return newInstance();
  }

  public static TagSelectionConverterFactory create() {
    return new TagSelectionConverterFactory();
  }

  public static TagPairMapper newInstance() {
    return new TagPairMapper();
  }
}
