/*
 * Assigns App's vibe and tag providers and its scheduler facade by direct field writes. The
 * parameter names differ from the fields: vibeProvider goes to vibesProvider and tagPairProvider
 * goes to tagsProvider. Search by field name when tracing where a value is used.
 */
package app.core;

import com.bradevik.android.App;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.vibes.VibeModel;
import schedulers.SchedulersFacade;

/**
 * Sets App's injected fields.
 */
public final class AppInjector {
  public static void injectVibeProvider(App instance, AbstractProvider<VibeModel> vibeProvider) {
    instance.vibesProvider = vibeProvider;
  }

  public static void injectTagPairProvider(App instance, AbstractProvider<TagPair> tagPairProvider) {
    instance.tagsProvider = tagPairProvider;
  }

  public static void injectAndroidSchedulerFacade(App instance, SchedulersFacade androidSchedulerFacade) {
    instance.androidSchedulerFacade = androidSchedulerFacade;
  }
}
