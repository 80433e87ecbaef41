/*
 * Connects FactoryResetFragment's annotated fields to views found under the given root and routes
 * cancel_button clicks to setCancelButtonClick; unbind reverses each assignment and throws if
 * called a second time.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.ui.progress.CustomProgressbar;

public class FactoryResetFragment_ViewBinding implements Unbinder {
  private FactoryResetFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View cancelButtonView;

  @UiThread
  public FactoryResetFragment_ViewBinding(final FactoryResetFragment target, View source) {
    this.target = target;

    View view;
    target.syncStatus = Utils.findRequiredViewAsType(source, R.id.syncing_subtitle, "field 'syncStatus'", TextView.class);
    target.syncTitle = Utils.findRequiredViewAsType(source, R.id.syncing_title, "field 'syncTitle'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.syncing_progress, "field 'progressCircle'", CircleProgress.class);
    // Looked up once and then cast, because this view serves as both the cancelButton field and
    // the click target; the quoted text names both uses in the missing-view error.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'setCancelButtonClick'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelButtonClick();
      }
    });
    target.customProgressbar = Utils.findRequiredViewAsType(source, R.id.syncing_custom_progress, "field 'customProgressbar'", CustomProgressbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryResetFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncStatus = null;
    target.syncTitle = null;
    target.progressCircle = null;
    target.cancelButton = null;
    target.customProgressbar = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
