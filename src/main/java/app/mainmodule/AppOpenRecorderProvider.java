/*
 * Adapts MainModule.provideAppOpenTracker. get() obtains an AppOpenRecorder, and the module wraps
 * it, together with the activity, in a new InAppReviewManager. That manager is returned as the
 * AppOpenTracker after a null check.
 */
package app.mainmodule;

import app.appopen.AppOpenTracker;
import app.usage.AppOpenRecorder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the review launcher that MainModule hands out.
 */
public final class AppOpenRecorderProvider implements Provider<AppOpenTracker> {
  private final MainModule module;

  private final Provider<AppOpenRecorder> appOpenRecorderProvider;

  public AppOpenRecorderProvider(MainModule module, Provider<AppOpenRecorder> appOpenRecorderProvider) {
    this.module = module;
    this.appOpenRecorderProvider = appOpenRecorderProvider;
  }

  @Override
  public AppOpenTracker get() {
    return provide(module, appOpenRecorderProvider.get());
  }

  public static AppOpenRecorderProvider create(MainModule module, Provider<AppOpenRecorder> appOpenRecorderProvider) {
    return new AppOpenRecorderProvider(module, appOpenRecorderProvider);
  }

  /**
   * Because the module constructs a new InAppReviewManager each time, repeated calls give separate
   * trackers tied to the same activity.
   */
  public static AppOpenTracker provide(MainModule instance, AppOpenRecorder appOpenRecorder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppOpenTracker(appOpenRecorder));
  }
}
