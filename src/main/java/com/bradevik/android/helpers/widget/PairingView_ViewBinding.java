/*
 * Fills PairingView's container, text and circle list from a source view, and clears them in
 * unbind, which throws IllegalStateException on a second call. No listeners are attached.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class PairingView_ViewBinding implements Unbinder {
  private PairingView target;

  @UiThread
  public PairingView_ViewBinding(PairingView target) {
    // PairingView inflates into itself, so it serves as its own search root.
    this(target, target);
  }

  @UiThread
  public PairingView_ViewBinding(PairingView target, View source) {
    this.target = target;

    target.animationContent = Utils.findRequiredViewAsType(source, R.id.animation_content, "field 'animationContent'", RelativeLayout.class);
    target.paringText = Utils.findRequiredViewAsType(source, R.id.paring_text, "field 'paringText'", AnimatedTextView.class);
    // The list holds circle_big at index 0 and circle_small at index 1, and PairingView's counter
    // walks those indices from 1 down to 0.
    target.circlesNotFound = Utils.listOf(
        Utils.findRequiredView(source, R.id.circle_big, "field 'circlesNotFound'"), 
        Utils.findRequiredView(source, R.id.circle_small, "field 'circlesNotFound'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    PairingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationContent = null;
    target.paringText = null;
    target.circlesNotFound = null;
  }
}
