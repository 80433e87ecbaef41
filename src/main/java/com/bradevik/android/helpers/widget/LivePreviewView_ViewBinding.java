/*
 * Looks up LivePreviewView's six ring views by id from a root view, casts each to CircleAnimation,
 * and sets them back to null on unbind. The one-argument constructor treats the target itself as
 * the root, which is the case for ButterKnife.bind(this) in LivePreviewView.init.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.CircleAnimation;

public class LivePreviewView_ViewBinding implements Unbinder {
  private LivePreviewView target;

  @UiThread
  public LivePreviewView_ViewBinding(LivePreviewView target) {
    this(target, target);
  }

  @UiThread
  public LivePreviewView_ViewBinding(LivePreviewView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if its id is missing or has another
    // type, so all six ids must exist in view_live_preview.
    target.circleAnimation1 = Utils.findRequiredViewAsType(source, R.id.circleAnimation1, "field 'circleAnimation1'", CircleAnimation.class);
    target.circleAnimation2 = Utils.findRequiredViewAsType(source, R.id.circleAnimation2, "field 'circleAnimation2'", CircleAnimation.class);
    target.circleAnimation3 = Utils.findRequiredViewAsType(source, R.id.circleAnimation3, "field 'circleAnimation3'", CircleAnimation.class);
    target.circleAnimation4 = Utils.findRequiredViewAsType(source, R.id.circleAnimation4, "field 'circleAnimation4'", CircleAnimation.class);
    target.circleAnimation5 = Utils.findRequiredViewAsType(source, R.id.circleAnimation5, "field 'circleAnimation5'", CircleAnimation.class);
    target.circleAnimation6 = Utils.findRequiredViewAsType(source, R.id.circleAnimation6, "field 'circleAnimation6'", CircleAnimation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePreviewView target = this.target;
    // target is checked and cleared before the fields, so a second unbind throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleAnimation1 = null;
    target.circleAnimation2 = null;
    target.circleAnimation3 = null;
    target.circleAnimation4 = null;
    target.circleAnimation5 = null;
    target.circleAnimation6 = null;
  }
}
