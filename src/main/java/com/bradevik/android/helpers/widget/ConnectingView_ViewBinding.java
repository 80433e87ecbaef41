/*
 * Connects a ConnectingView's icon and text fields to the views with ids bluetooth and
 * cresendo_text found under a source view, and clears both fields again on unbind.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class ConnectingView_ViewBinding implements Unbinder {
  private ConnectingView target;

  @UiThread
  public ConnectingView_ViewBinding(ConnectingView target) {
    this(target, target);
  }

  @UiThread
  public ConnectingView_ViewBinding(ConnectingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type, so a
    // layout missing either view fails here.
    target.icon = Utils.findRequiredViewAsType(source, R.id.bluetooth, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.cresendo_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingView target = this.target;
    // A second unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
