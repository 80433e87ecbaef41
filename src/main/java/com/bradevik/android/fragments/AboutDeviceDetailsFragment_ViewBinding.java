/*
 * Connects the fragment's two click handlers to views in an inflated layout and undoes this on
 * unbind. The constructor finds each view by id, failing if it is absent, and installs a
 * DebouncingOnClickListener that calls the fragment method. unbind removes both listeners and
 * drops every reference.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class AboutDeviceDetailsFragment_ViewBinding implements Unbinder {
  private AboutDeviceDetailsFragment target;

  /**
   * Kept so unbind can detach the listener from this view.
   */
  private View view2131689749;

  private View view2131689750;

  @UiThread
  public AboutDeviceDetailsFragment_ViewBinding(final AboutDeviceDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.about_details_learn, "method 'onLearnClick'");
    view2131689749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_details_dismiss, "method 'onDismissClick'");
    view2131689750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689749.setOnClickListener(null);
    view2131689749 = null;
    view2131689750.setOnClickListener(null);
    view2131689750 = null;
  }
}
