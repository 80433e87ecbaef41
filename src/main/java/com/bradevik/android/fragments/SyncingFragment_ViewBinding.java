/*
 * Connects SyncingFragment's title, subtitle and progress fields and its two click handlers to
 * views found under a root view, and unbind undoes every link. The constructor fills the
 * fragment's fields directly and keeps the two clicked views so unbind can detach their listeners;
 * unbind must be called at most once.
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

public class SyncingFragment_ViewBinding implements Unbinder {
  private SyncingFragment target;

  private View view2131689650;

  private View view2131689784;

  @UiThread
  public SyncingFragment_ViewBinding(final SyncingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at binding rather than on first use.
    target.title = Utils.findRequiredViewAsType(source, R.id.syncing_title, "field 'title'", TextView.class);
    target.syncStatus = Utils.findRequiredViewAsType(source, R.id.syncing_subtitle, "field 'syncStatus'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.syncing_progress, "field 'progressCircle'", CircleProgress.class);
    view = Utils.findRequiredView(source, R.id.center_image, "method 'onCenterImageClick'");
    view2131689650 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClick'");
    view2131689784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncingFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops references between the fragment and its views once
    // the view is torn down.
    target.title = null;
    target.syncStatus = null;
    target.progressCircle = null;

    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689784.setOnClickListener(null);
    view2131689784 = null;
  }
}
