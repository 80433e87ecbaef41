/*
 * Connects the two clickable views of LocationPermissionFragment to its handlers, with no fields
 * to inject. The constructor keeps each found view so unbind can remove its listener. unbind must
 * be called at most once.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class LocationPermissionFragment_ViewBinding implements Unbinder {
  private LocationPermissionFragment target;

  /**
   * Held only so unbind can clear this view's listener. The fragment has no field for it.
   */
  private View localizationConnectionView;

  private View cancelView;

  @UiThread
  public LocationPermissionFragment_ViewBinding(final LocationPermissionFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing localization_connection view throws, with a message naming the handler it was
    // meant for.
    view = Utils.findRequiredView(source, R.id.localization_connection, "method 'onBluetoothTurnOnClick'");
    localizationConnectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBluetoothTurnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no fragment fields to null, so the target is cleared directly without a local
    // copy. A repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    localizationConnectionView.setOnClickListener(null);
    localizationConnectionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
