/*
 * Assigns IntenseView's two image layers and its ring animation from the layout by id, casting
 * each to its declared type, and clears them on unbind. Binding with only the target uses the view
 * itself as the search root.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.CircleAnimation;

public class IntenseView_ViewBinding implements Unbinder {
  private IntenseView target;

  @UiThread
  public IntenseView_ViewBinding(IntenseView target) {
    this(target, target);
  }

  @UiThread
  public IntenseView_ViewBinding(IntenseView target, View source) {
    this.target = target;

    target.intenseAlpha = Utils.findRequiredViewAsType(source, R.id.intense_alpha, "field 'intenseAlpha'", ImageView.class);
    target.intense = Utils.findRequiredViewAsType(source, R.id.intense, "field 'intense'", ImageView.class);
    target.circleAnimation = Utils.findRequiredViewAsType(source, R.id.circle_animation, "field 'circleAnimation'", CircleAnimation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntenseView target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intenseAlpha = null;
    target.intense = null;
    target.circleAnimation = null;
  }
}
