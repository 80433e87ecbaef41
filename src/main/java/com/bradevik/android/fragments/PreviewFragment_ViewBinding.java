/*
 * Puts the preview screen's views into a PreviewFragment's fields and clears them again. The
 * constructor looks up each view by id in the inflated layout, checks its type and stores it on
 * the target. unbind later releases those references and may run only once.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.CircleAnimation;
import com.bradevik.android.helpers.widget.HelpPreviewView;
import com.bradevik.android.ui.PulseCircleView;

public class PreviewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private PreviewFragment target;

  @UiThread
  public PreviewFragment_ViewBinding(PreviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.helpPreview = Utils.findRequiredViewAsType(source, R.id.help_preview, "field 'helpPreview'", HelpPreviewView.class);
    target.crescendo = Utils.findRequiredViewAsType(source, R.id.crescendo_shape, "field 'crescendo'", ImageView.class);
    // The list keeps the order circle1 to circle6, so index 0 is circle1 and index 5 is circle6.
    target.circleAnimations = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.circle1, "field 'circleAnimations'", CircleAnimation.class), 
        Utils.findRequiredViewAsType(source, R.id.circle2, "field 'circleAnimations'", CircleAnimation.class), 
        Utils.findRequiredViewAsType(source, R.id.circle3, "field 'circleAnimations'", CircleAnimation.class), 
        Utils.findRequiredViewAsType(source, R.id.circle4, "field 'circleAnimations'", CircleAnimation.class), 
        Utils.findRequiredViewAsType(source, R.id.circle5, "field 'circleAnimations'", CircleAnimation.class), 
        Utils.findRequiredViewAsType(source, R.id.circle6, "field 'circleAnimations'", CircleAnimation.class));
    // Same ordering for the pulse views: index 2 of motors is motor3.
    target.motors = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.motor1, "field 'motors'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor2, "field 'motors'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor3, "field 'motors'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor4, "field 'motors'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor5, "field 'motors'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor6, "field 'motors'", PulseCircleView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFragment target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view tree be collected even if the fragment object
    // is still held.
    target.helpPreview = null;
    target.crescendo = null;
    target.circleAnimations = null;
    target.motors = null;
  }
}
