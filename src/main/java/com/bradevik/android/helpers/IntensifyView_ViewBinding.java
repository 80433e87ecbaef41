/*
 * View binder for IntensifyView. The constructor finds the two buttons and the seek bar under
 * source, stores them in the target's fields, and attaches debounced click listeners that call
 * decreaseIntensify and increaseIntensify. unbind reverses this by clearing those fields and
 * detaching the listeners. It can run only once per binding.
 */
package com.bradevik.android.helpers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class IntensifyView_ViewBinding implements Unbinder {
  private IntensifyView target;

  /**
   * Holds the decrease button so unbind can detach its click listener; the next field does the
   * same for the increase button.
   */
  private View view2131689886;

  private View view2131689887;

  @UiThread
  public IntensifyView_ViewBinding(IntensifyView target) {
    // With one argument, the target view itself is the root searched for its child views.
    this(target, target);
  }

  @UiThread
  public IntensifyView_ViewBinding(final IntensifyView target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source; the description string becomes part of
    // that error message.
    view = Utils.findRequiredView(source, R.id.decrease, "field 'decrease' and method 'decreaseIntensify'");
    target.decrease = Utils.castView(view, R.id.decrease, "field 'decrease'", ImageButton.class);
    view2131689886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseIntensify();
      }
    });
    view = Utils.findRequiredView(source, R.id.increase, "field 'increase' and method 'increaseIntensify'");
    target.increase = Utils.castView(view, R.id.increase, "field 'increase'", ImageButton.class);
    view2131689887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseIntensify();
      }
    });
    target.intensifySeakBar = Utils.findRequiredViewAsType(source, R.id.intensify_seekBar, "field 'intensifySeakBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensifyView target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.decrease = null;
    target.increase = null;
    target.intensifySeakBar = null;

    view2131689886.setOnClickListener(null);
    view2131689886 = null;
    view2131689887.setOnClickListener(null);
    view2131689887 = null;
  }
}
