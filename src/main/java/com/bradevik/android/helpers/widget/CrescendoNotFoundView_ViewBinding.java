/*
 * Fills a CrescendoNotFoundView's line, content block, text and six-circle list from views found
 * under a source view, and nulls all four fields on unbind.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.CustomTextView;

public class CrescendoNotFoundView_ViewBinding implements Unbinder {
  private CrescendoNotFoundView target;

  /**
   * Uses the target as its own source, so its inflated hierarchy must hold every bound id.
   */
  @UiThread
  public CrescendoNotFoundView_ViewBinding(CrescendoNotFoundView target) {
    this(target, target);
  }

  @UiThread
  public CrescendoNotFoundView_ViewBinding(CrescendoNotFoundView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the requested type, so binding
    // fails at once instead of leaving a null field.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.cresendoNotFoundContent = Utils.findRequiredViewAsType(source, R.id.cresendo_not_found_content, "field 'cresendoNotFoundContent'", RelativeLayout.class);
    target.cresendoNotFoundText = Utils.findRequiredViewAsType(source, R.id.cresendo_not_found_text, "field 'cresendoNotFoundText'", CustomTextView.class);
    // Entries run from the first to the sixth circle, matching indexes 0 to 5 used when the view
    // picks each circle's rise and delay.
    target.circlesNotFound = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.first_circle, "field 'circlesNotFound'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_circle, "field 'circlesNotFound'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.third_circle, "field 'circlesNotFound'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fourth_circle, "field 'circlesNotFound'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fifth_circle, "field 'circlesNotFound'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.sixth_circle, "field 'circlesNotFound'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CrescendoNotFoundView target = this.target;
    // A repeated unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.cresendoNotFoundContent = null;
    target.cresendoNotFoundText = null;
    target.circlesNotFound = null;
  }
}
