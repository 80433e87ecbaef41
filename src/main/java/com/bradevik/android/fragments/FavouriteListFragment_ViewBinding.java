/*
 * Wires FavouriteListFragment's fields to views found under the given root, attaches debounced
 * click listeners to four views and groups six arrow views into two ordered lists. The constructor
 * must run before the fragment uses any bound field. unbind then clears each field, removes each
 * listener and marks the binding spent, so a second unbind throws. Each lookup fails with the
 * quoted field or method text when the id is missing or the view has another type.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.IntensifyView;
import com.bradevik.android.ui.ArrowView;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.CustomViewPager;
import com.bradevik.android.ui.ViewPagerHeader;

public class FavouriteListFragment_ViewBinding implements Unbinder {
  private FavouriteListFragment target;

  /**
   * The four views below are held only so unbind can clear their click listeners; the fragment
   * also holds its own fields for three of them.
   */
  private View hintView;

  private View reorderContentView;

  private View helpView;

  private View reorderTopView;

  @UiThread
  public FavouriteListFragment_ViewBinding(final FavouriteListFragment target, View source) {
    this.target = target;

    View view;
    // The header is bound from R.id.vibe_name and the pager from R.id.preview_pager; field names
    // and ids differ throughout, so match by id when editing the layout.
    target.customHeader = Utils.findRequiredViewAsType(source, R.id.vibe_name, "field 'customHeader'", ViewPagerHeader.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'viewPager'", CustomViewPager.class);
    target.favouriteRecyclerView = Utils.findRequiredViewAsType(source, R.id.preview_recycler_view, "field 'favouriteRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hint, "field 'hintContent' and method 'onHintClick'");
    target.hintContent = Utils.castView(view, R.id.hint, "field 'hintContent'", FrameLayout.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    // reorderContent is a CustomTextView under R.id.button_content, while reorderContentButton
    // below is the FrameLayout under R.id.reorder_content; they are different views.
    target.reorderContent = Utils.findRequiredViewAsType(source, R.id.button_content, "field 'reorderContent'", CustomTextView.class);
    target.reorder = Utils.findRequiredViewAsType(source, R.id.reorder_title, "field 'reorder'", CustomTextView.class);
    target.reorderDescriptions = Utils.findRequiredViewAsType(source, R.id.reorder_description, "field 'reorderDescriptions'", CustomTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.reorder_content, "field 'reorderContentButton' and method 'onDoneClick'");
    target.reorderContentButton = Utils.castView(view, R.id.reorder_content, "field 'reorderContentButton'", FrameLayout.class);
    reorderContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    target.intensify = Utils.findRequiredViewAsType(source, R.id.intensify, "field 'intensify'", IntensifyView.class);
    // The help_button view fills the help field, but its click calls onSettingsButtonClick.
    view = Utils.findRequiredView(source, R.id.help_button, "field 'help' and method 'onSettingsButtonClick'");
    target.help = Utils.castView(view, R.id.help_button, "field 'help'", ImageView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsButtonClick();
      }
    });
    // reorder_top gets only a click handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.reorder_top, "method 'onReorderClick'");
    reorderTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReorderClick();
      }
    });
    // List order follows the ids, so index 0 is right_arrow_1 and index 2 is right_arrow_3;
    // leftArrows below is built the same way.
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
    FavouriteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customHeader = null;
    target.viewPager = null;
    target.favouriteRecyclerView = null;
    target.hintContent = null;
    target.reorderContent = null;
    target.reorder = null;
    target.reorderDescriptions = null;
    target.title = null;
    target.reorderContentButton = null;
    target.intensify = null;
    target.help = null;
    target.rightArrows = null;
    target.leftArrows = null;

    // The stored view references are used here rather than the fragment's fields, which are
    // already null and include none for reorder_top.
    hintView.setOnClickListener(null);
    hintView = null;
    reorderContentView.setOnClickListener(null);
    reorderContentView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    reorderTopView.setOnClickListener(null);
    reorderTopView = null;
  }
}
