/*
 * Connects the fragment's annotated fields and click methods to views in the inflated layout, and
 * undoes that on unbind. A lookup fails at once with an exception naming the field if the id is
 * missing or the view has the wrong type. unbind nulls every view field, which is why the fragment
 * checks statusProgress and previewStatus for null in callbacks that can arrive later.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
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

/**
 * ButterKnife binding for VelvaRenPreviewFragment. It looks up every bound view in source and
 * wires the two click handlers to the fragment.
 */
public class VelvaRenPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it so that a second call can be detected.
   */
  private VelvaRenPreviewFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the fields are
   * nulled.
   */
  private View closeButtonView;

  private View progressContentView;

  @UiThread
  public VelvaRenPreviewFragment_ViewBinding(final VelvaRenPreviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", CircleButton.class);
    closeButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    target.customAnimatedViewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'customAnimatedViewPager'", ViewPager.class);
    target.statusProgress = Utils.findRequiredViewAsType(source, R.id.status_progress, "field 'statusProgress'", CircleProgress.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.customHeader = Utils.findRequiredViewAsType(source, R.id.vibe_name, "field 'customHeader'", ViewPagerHeader.class);
    target.previewStatus = Utils.findRequiredViewAsType(source, R.id.preview_status, "field 'previewStatus'", CustomTextView.class);
    // One view serves both as the progressContent field and as the trigger for onClickAdd, so the
    // description names both in any error.
    view = Utils.findRequiredView(source, R.id.store_item_progress_content, "field 'progressContent' and method 'onClickAdd'");
    target.progressContent = Utils.castView(view, R.id.store_item_progress_content, "field 'progressContent'", FrameLayout.class);
    progressContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    // List order follows the ids, with arrow 1 first.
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
    VelvaRenPreviewFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.closeButton = null;
    target.customAnimatedViewPager = null;
    target.statusProgress = null;
    target.statusIcon = null;
    target.customHeader = null;
    target.previewStatus = null;
    target.progressContent = null;
    target.rightArrows = null;
    target.leftArrows = null;

    // The saved view references make it possible to remove the listeners even though the target's
    // fields are already null.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    progressContentView.setOnClickListener(null);
    progressContentView = null;
  }
}
