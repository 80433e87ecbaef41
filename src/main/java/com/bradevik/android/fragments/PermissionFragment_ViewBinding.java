/*
 * Injects the permission button into PermissionFragment and routes its clicks to
 * acceptPermissionClick. The button view is also kept here so unbind can remove the listener.
 * unbind clears the fragment field and the listener once, and throws if it is called again.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.CustomButton;

public class PermissionFragment_ViewBinding implements Unbinder {
  private PermissionFragment target;

  private View permissionButtonView;

  @UiThread
  public PermissionFragment_ViewBinding(final PermissionFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler. castView fails if the view is
    // not a CustomButton.
    view = Utils.findRequiredView(source, R.id.permission_button, "field 'permissionButton' and method 'acceptPermissionClick'");
    target.permissionButton = Utils.castView(view, R.id.permission_button, "field 'permissionButton'", CustomButton.class);
    permissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptPermissionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionFragment target = this.target;
    // The local copy lets the code null the fragment's field after this.target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionButton = null;

    permissionButtonView.setOnClickListener(null);
    permissionButtonView = null;
  }
}
