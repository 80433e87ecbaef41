/*
 * Links ConnectingToCrescendoView's annotated fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class ConnectingToCrescendoView_ViewBinding implements Unbinder {
  private ConnectingToCrescendoView target;

  @UiThread
  public ConnectingToCrescendoView_ViewBinding(ConnectingToCrescendoView target) {
    // The view itself is used as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public ConnectingToCrescendoView_ViewBinding(ConnectingToCrescendoView target, View source) {
    this.target = target;

    // findRequiredView throws when an id is not found, naming the field in the message.
    target.circle1 = Utils.findRequiredView(source, R.id.circle1, "field 'circle1'");
    target.circle2 = Utils.findRequiredView(source, R.id.circle2, "field 'circle2'");
    target.animatedText = Utils.findRequiredViewAsType(source, R.id.connection_text, "field 'animatedText'", AnimatedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingToCrescendoView target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle1 = null;
    target.circle2 = null;
    target.animatedText = null;
  }
}
