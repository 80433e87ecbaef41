/*
 * Connects a FirmwareUpdateFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up required views by id, stores them in the fragment's fields, and attaches
 * click listeners that call the fragment's cancel and center-image handlers. unbind undoes this by
 * clearing the fragment's fields and detaching both listeners, and it may run only once per
 * binding.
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

public class FirmwareUpdateFragment_ViewBinding implements Unbinder {
  private FirmwareUpdateFragment target;

  /**
   * Holds the clicked views so that unbind can remove their listeners. The center image has no
   * field on the fragment, so this class keeps the only reference to it.
   */
  private View cancelButtonView;

  private View centerImageView;

  @UiThread
  public FirmwareUpdateFragment_ViewBinding(final FirmwareUpdateFragment target, View source) {
    this.target = target;

    target.transferSubtitle = Utils.findRequiredViewAsType(source, R.id.syncing_subtitle, "field 'transferSubtitle'", TextView.class);
    target.transferTitle = Utils.findRequiredViewAsType(source, R.id.syncing_title, "field 'transferTitle'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.syncing_progress, "field 'progressCircle'", CircleProgress.class);
    View view;
    // One lookup serves both the cancelButton field and the click handler, so the stored view is
    // the same view that gets the listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onCancelButtonClick'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // ButterKnife's debouncing listener ignores a click that follows right after another one, so a
    // double tap does not call onCancelButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_image, "method 'onCenterImageClick'");
    centerImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareUpdateFragment target = this.target;
    // target is cleared before the views are released, so a second call fails here instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferSubtitle = null;
    target.transferTitle = null;
    target.progressCircle = null;
    target.cancelButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    centerImageView.setOnClickListener(null);
    centerImageView = null;
  }
}
