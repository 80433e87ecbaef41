/*
 * Connects HelpPreviewView's annotated fields to views in its layout and clears them again on
 * unbind. The one-argument constructor searches the target itself; the two-argument form searches
 * the given root.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.CustomTextView;

public class HelpPreviewView_ViewBinding implements Unbinder {
  private HelpPreviewView target;

  @UiThread
  public HelpPreviewView_ViewBinding(HelpPreviewView target) {
    this(target, target);
  }

  @UiThread
  public HelpPreviewView_ViewBinding(HelpPreviewView target, View source) {
    this.target = target;

    target.animationContent = Utils.findRequiredViewAsType(source, R.id.animation_content, "field 'animationContent'", RelativeLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", CustomTextView.class);
    // The list order fixes the indices HelpPreviewView relies on: circle_big is 0 and circle_small
    // is 1.
    target.circlesNotFound = Utils.listOf(
        Utils.findRequiredView(source, R.id.circle_big, "field 'circlesNotFound'"), 
        Utils.findRequiredView(source, R.id.circle_small, "field 'circlesNotFound'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpPreviewView target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationContent = null;
    target.text = null;
    target.circlesNotFound = null;
  }
}
