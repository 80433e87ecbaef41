/*
 * Writes the presenter and the review prompt scheduler into ConnectionActivity. The scheduler goes
 * into the field named setConnectionCountUseCase, so look for that name when tracing its use.
 */
package app.device;

import app.usage.ReviewPromptScheduler;
import com.bradevik.android.connection.ConnectionActivity;

/**
 * Sets ConnectionActivity's injected fields.
 */
public final class ConnectionActivityInjector {
  public static void injectPresenter(ConnectionActivity instance, ConnectionPresenterBase presenter) {
    instance.presenter = presenter;
  }

  public static void injectReviewPromptScheduler(ConnectionActivity instance, ReviewPromptScheduler reviewPromptScheduler) {
    instance.setConnectionCountUseCase = reviewPromptScheduler;
  }
}
