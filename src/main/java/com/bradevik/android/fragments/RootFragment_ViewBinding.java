/*
 * Binds RootFragment's header, pager and overlay views, and connects the settings and tags buttons
 * to the fragment's click methods. The constructor finds each required view in source and stores
 * it on the target. It also keeps the two clickable views so unbind can remove their listeners.
 * unbind nulls every field and may run only once.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.widget.SlideImage;

public class RootFragment_ViewBinding implements Unbinder {
  private RootFragment target;

  /**
   * Kept only so unbind can detach the settings listener; the field below does the same for tags.
   */
  private View view2131689870;

  private View view2131689867;

  @UiThread
  public RootFragment_ViewBinding(final RootFragment target, View source) {
    this.target = target;

    target.rootCoordinator = Utils.findRequiredViewAsType(source, R.id.root_coordinator, "field 'rootCoordinator'", CoordinatorLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.vibe_store_subtitle, "field 'subtitle'", TextView.class);
    // One id serves both a field and a method, so the view is looked up once, then cast for the
    // field and given the click handler.
    View view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'onSettingsClick'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", ImageView.class);
    view2131689870 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap calls onSettingsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tags, "field 'tags' and method 'showTags'");
    target.tags = Utils.castView(view, R.id.tags, "field 'tags'", ImageView.class);
    view2131689867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTags();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The separator keeps the plain View type, so no cast is needed.
    target.separator = Utils.findRequiredView(source, R.id.separator_tab_layout, "field 'separator'");
    target.slideIndicator = Utils.findRequiredViewAsType(source, R.id.slide_indicator, "field 'slideIndicator'", SlideImage.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootFragment target = this.target;
    // A second unbind throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCoordinator = null;
    target.tabs = null;
    target.subtitle = null;
    target.settings = null;
    target.tags = null;
    target.viewPager = null;
    target.separator = null;
    target.slideIndicator = null;
    target.cover = null;

    // Removing the listeners stops the old views from holding the fragment through the anonymous
    // click handlers.
    view2131689870.setOnClickListener(null);
    view2131689870 = null;
    view2131689867.setOnClickListener(null);
    view2131689867 = null;
  }
}
