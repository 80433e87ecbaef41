/*
 * Connects SettingsActivity's fields and click handlers to views found under a root view, and
 * undoes that in unbind. The constructor looks up each required view by resource id, checks its
 * type and stores it in the matching activity field. Seven of those views also get a debounced
 * click listener that calls the activity handler of the same name. The one-argument constructor
 * uses the window's decor view as the root, so the activity's layout must already be set. unbind
 * nulls every field, removes the seven listeners and throws if it is called a second time.
 */
package com.bradevik.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.widget.SettingsView;
import com.bradevik.android.ui.CustomTextView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null here to detect that the bindings were already
   * cleared.
   */
  private SettingsActivity target;

  /**
   * Each of these seven fields keeps a clickable view so unbind can detach its listener after the
   * activity's own fields have been nulled.
   */
  private View view2131296567;

  private View view2131296305;

  private View view2131296429;

  private View view2131296504;

  private View view2131296615;

  private View view2131296406;

  private View view2131296555;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view covers the whole window, so every id below is searched in the full activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.settings_restore_button, "field 'restoreButton' and method 'onRestoreClick'");
    // castView throws if the found view is not a SettingsView, again naming the field in the
    // message.
    target.restoreButton = Utils.castView(view, R.id.settings_restore_button, "field 'restoreButton'", SettingsView.class);
    view2131296567 = view;
    // A DebouncingOnClickListener ignores further clicks on any debounced listener until the main
    // thread has run its re-enable step, so a quick double tap calls onRestoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onAboutClick'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", SettingsView.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "field 'language' and method 'onLanguageClick'");
    target.language = Utils.castView(view, R.id.language, "field 'language'", SettingsView.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onPrivacyPolicyClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", SettingsView.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms, "field 'terms' and method 'onTermsClick'");
    target.terms = Utils.castView(view, R.id.terms, "field 'terms'", SettingsView.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.devoptions, "field 'devoptions' and method 'onDevOptionsClick'");
    target.devoptions = Utils.castView(view, R.id.devoptions, "field 'devoptions'", SettingsView.class);
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDevOptionsClick();
      }
    });
    // done is cast to a plain TextView, unlike the six SettingsView rows above.
    view = Utils.findRequiredView(source, R.id.settings_done, "field 'done' and method 'onDoneClick'");
    target.done = Utils.castView(view, R.id.settings_done, "field 'done'", TextView.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    // These five views get no listener, so unbind only nulls their fields and has nothing to
    // detach.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", CustomTextView.class);
    target.crescendo = Utils.findRequiredViewAsType(source, R.id.crescendo_status_icon, "field 'crescendo'", ImageView.class);
    target.waves = Utils.findRequiredViewAsType(source, R.id.crescendo_status_icon2, "field 'waves'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    // cover is stored as a plain View, so no type check is made.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a repeated call reaches
    // the throw instead of touching views again.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once they are no longer
    // bound.
    target.restoreButton = null;
    target.about = null;
    target.language = null;
    target.privacyPolicy = null;
    target.terms = null;
    target.devoptions = null;
    target.done = null;
    target.status = null;
    target.crescendo = null;
    target.waves = null;
    target.scroll = null;
    target.cover = null;

    // The listeners are removed through the stored views because the activity fields were nulled
    // above.
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
  }
}
