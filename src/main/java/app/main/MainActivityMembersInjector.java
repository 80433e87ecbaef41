/*
 * Static setters that write each injected dependency straight into a MainActivity field. Those
 * fields must therefore be reachable from this package, and each one is set only when a caller
 * invokes its setter.
 */
package app.main;

import app.appopen.AppOpenTracker;
import app.usage.ReviewEligibilityCheck;
import app.usage.ReviewPromptReset;
import com.bradevik.android.main.MainActivity;

/**
 * Sets MainActivity's injected fields.
 */
public final class MainActivityMembersInjector {
  public static void injectViewModel(MainActivity instance, MainViewModel viewModel) {
    instance.mainPresenter = viewModel;
  }

  public static void injectReviewPromptReset(MainActivity instance, ReviewPromptReset reviewPromptReset) {
    instance.setAppRunCountUseCase = reviewPromptReset;
  }

  public static void injectReviewEligibilityCheck(MainActivity instance, ReviewEligibilityCheck reviewEligibilityCheck) {
    instance.shouldShowAppRatingUseCase = reviewEligibilityCheck;
  }

  public static void injectAppOpenTracker(MainActivity instance, AppOpenTracker appOpenTracker) {
    // The AppOpenTracker goes into the field named appRatingManager; MainModule supplies it as an
    // InAppReviewManager.
    instance.appRatingManager = appOpenTracker;
  }
}
