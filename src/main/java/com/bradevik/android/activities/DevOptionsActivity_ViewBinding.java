/*
 * Butter Knife binding for DevOptionsActivity that finds the switch and the back control, assigns
 * the switch to its field and routes clicks on each to the activity's handlers. Both clicked views
 * are kept here so unbind can remove their listeners; unbind throws if called a second time.
 */
package com.bradevik.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class DevOptionsActivity_ViewBinding implements Unbinder {
  private DevOptionsActivity target;

  private View switchView;

  private View backView;

  @UiThread
  public DevOptionsActivity_ViewBinding(DevOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevOptionsActivity_ViewBinding(final DevOptionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch1, "field 'slowTransferModeSwitch' and method 'onSwitchClick'");
    target.slowTransferModeSwitch = Utils.castView(view, R.id.switch1, "field 'slowTransferModeSwitch'", Switch.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    // The back view has only a click handler and no field, so only its listener and the reference
    // kept here need clearing.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevOptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The switch field is cleared before listeners are removed; the back view has no field in the
    // activity to clear.
    target.slowTransferModeSwitch = null;

    switchView.setOnClickListener(null);
    switchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
