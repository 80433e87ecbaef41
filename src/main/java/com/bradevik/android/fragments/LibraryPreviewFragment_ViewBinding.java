/*
 * Binds views from an inflated LibraryPreviewFragment layout into that fragment's fields and
 * connects three views to its click handlers. The constructor finds each required view in source,
 * casts it to the field's type and assigns it. It keeps the three clickable views in its own
 * fields so unbind can detach their listeners later. unbind may run only once after construction,
 * because it clears target and a second call throws. Every click goes through
 * DebouncingOnClickListener before it reaches the fragment method.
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

public class LibraryPreviewFragment_ViewBinding implements Unbinder {
  private LibraryPreviewFragment target;

  /**
   * Kept only so unbind can remove the close listener. The fragment's own closeButton field is
   * nulled separately.
   */
  private View closeButtonView;

  private View progressContentView;

  private View deleteButtonView;

  @UiThread
  public LibraryPreviewFragment_ViewBinding(final LibraryPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
    // close_button is both a field and a click target, so it is looked up once as a plain View and
    // then cast. A missing view throws, and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", CircleButton.class);
    closeButtonView = view;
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
    // The progress frame works the same way as the close button: it is stored as a FrameLayout
    // field and also calls onClickAdd when tapped.
    view = Utils.findRequiredView(source, R.id.store_item_progress_content, "field 'progressContent' and method 'onClickAdd'");
    target.progressContent = Utils.castView(view, R.id.store_item_progress_content, "field 'progressContent'", FrameLayout.class);
    progressContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    // delete_button has only a click handler and no fragment field, so it is never cast. Only this
    // binder holds a reference to it.
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'onClickDelete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // Each list is built in id order 1, 2, 3, so index 0 is arrow 1. If any of the three views is
    // missing, the whole binding fails.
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
    LibraryPreviewFragment target = this.target;
    // A second unbind finds target already null and fails here, before it touches any listener.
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

    // The listeners are cleared after the fragment fields, using the views this binder stored.
    // These views are not read back from the fragment, which no longer holds them.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    progressContentView.setOnClickListener(null);
    progressContentView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
