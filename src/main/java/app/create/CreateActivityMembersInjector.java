/*
 * Assigns the editor presenter to CreateActivity's field named mainPresenter, not presenter.
 */
package app.create;

import com.bradevik.android.create.CreateActivity;

/**
 * Sets CreateActivity's presenter.
 */
public final class CreateActivityMembersInjector {
  public static void injectPresenter(CreateActivity instance, VibeEditorPresenterBase presenter) {
    instance.mainPresenter = presenter;
  }
}
