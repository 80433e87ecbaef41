/*
 * Binds the preview fragment's fields from the inflated layout and wires two click handlers, then
 * undoes both on unbind. Each required lookup throws with the quoted field name when a view is
 * missing or has the wrong type. The close button and the status progress view forward debounced
 * clicks to onCloseButtonClick and onStatusIconClick.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.ArrowView;
import com.bradevik.android.ui.CircleButton;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.ViewPagerHeader;
import com.bradevik.android.ui.progress.CircleProgress;

public class VibePreviewFragment_ViewBinding implements Unbinder {
  private VibePreviewFragment target;

  /**
   * Kept so unbind can detach the close button's listener.
   */
  private View view2131689832;

  /**
   * Kept so unbind can detach the status progress view's listener.
   */
  private View view2131689834;

  @UiThread
  public VibePreviewFragment_ViewBinding(final VibePreviewFragment target, View source) {
    this.target = target;

    View view;
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
    // findRequiredView followed by castView is used where one view serves both a field and a click
    // handler, so the same View object can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", CircleButton.class);
    view2131689832 = view;
    // The debouncing listener keeps a rapid second tap from calling the handler again straight
    // away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    target.customAnimatedViewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'customAnimatedViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.status_progress, "field 'statusProgress' and method 'onStatusIconClick'");
    target.statusProgress = Utils.castView(view, R.id.status_progress, "field 'statusProgress'", CircleProgress.class);
    view2131689834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusIconClick();
      }
    });
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.customHeader = Utils.findRequiredViewAsType(source, R.id.vibe_name, "field 'customHeader'", ViewPagerHeader.class);
    target.previewStatus = Utils.findRequiredViewAsType(source, R.id.preview_status, "field 'previewStatus'", CustomTextView.class);
    // Each side's arrows are kept in layout order 1, 2, 3, which the fragment passes to its arrow
    // animation helper.
    target.rightArrows = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.right_arrow_1, "field 'rightArrows'", ArrowView.class), 
        Utils.findRequiredViewAsType(source, R.id.right_arrow_2, "field 'rightArrows'", ArrowView.class), 
        Utils.findRequiredViewAsType(source, R.id.right_arrow_3, "field 'rightArrows'", ArrowView.class));
    target.leftArrows = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.left_arrow_1, "field 'leftArrows'", ArrowView.class), 
        Utils.findRequiredViewAsType(source, R.id.left_arrow_2, "field 'leftArrows'", ArrowView.class), 
        Utils.findRequiredViewAsType(source, R.id.left_arrow_3, "field 'leftArrows'", ArrowView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VibePreviewFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing both listeners drops the links between the views and the
    // fragment.
    target.mainContent = null;
    target.closeButton = null;
    target.customAnimatedViewPager = null;
    target.statusProgress = null;
    target.statusIcon = null;
    target.customHeader = null;
    target.previewStatus = null;
    target.rightArrows = null;
    target.leftArrows = null;

    view2131689832.setOnClickListener(null);
    view2131689832 = null;
    view2131689834.setOnClickListener(null);
    view2131689834 = null;
  }
}
