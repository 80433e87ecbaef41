/*
 * Binds the RecyclerView with id items into the result field of a MotorDataListAdapter, and throws
 * at construction if it is missing or of another type. unbind clears that field and throws if
 * called a second time.
 */
package com.bradevik.android.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class MotorDataListAdapter_ViewBinding implements Unbinder {
  private MotorDataListAdapter target;

  @UiThread
  public MotorDataListAdapter_ViewBinding(MotorDataListAdapter target, View source) {
    this.target = target;

    target.result = Utils.findRequiredViewAsType(source, R.id.items, "field 'result'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotorDataListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.result = null;
  }
}
