/*
 * Binds views found under a root view into the fields of MysteryMainActivity and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * one does the lookups. Each required lookup throws if its id is missing or the view has the wrong
 * type, with the quoted field name in the message. unbind may run only once per binding.
 */
package com.bradevik.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.menu.DragImageSlaveView;
import com.bradevik.android.ui.menu.DragImageView;
import com.bradevik.android.ui.menu.MenuItemSlaveView;

public class MysteryMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings were already cleared.
   */
  private MysteryMainActivity target;

  @UiThread
  public MysteryMainActivity_ViewBinding(MysteryMainActivity target) {
    // Searches from the decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MysteryMainActivity_ViewBinding(MysteryMainActivity target, View source) {
    this.target = target;

    // Looks the view up by id and casts it to the declared class; a missing view or a type
    // mismatch throws rather than leaving the field null.
    target.menuItem = Utils.findRequiredViewAsType(source, R.id.menu_item, "field 'menuItem'", DragImageView.class);
    target.menuItemTop = Utils.findRequiredViewAsType(source, R.id.item_menu_top, "field 'menuItemTop'", MenuItemSlaveView.class);
    target.menuItemBottom = Utils.findRequiredViewAsType(source, R.id.item_menu_bottom, "field 'menuItemBottom'", MenuItemSlaveView.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.center_image, "field 'centerImage'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    // The two gradient fields are plain Views, so they are looked up without a type cast.
    target.topGradient = Utils.findRequiredView(source, R.id.top_gradient, "field 'topGradient'");
    target.bottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'bottomGradient'");
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", RelativeLayout.class);
    target.rightCircles = Utils.findRequiredViewAsType(source, R.id.circles_right, "field 'rightCircles'", RelativeLayout.class);
    target.topPath = Utils.findRequiredViewAsType(source, R.id.top_path, "field 'topPath'", ImageView.class);
    target.circle3 = Utils.findRequiredViewAsType(source, R.id.circle3, "field 'circle3'", ImageView.class);
    target.bottomPath = Utils.findRequiredViewAsType(source, R.id.bottom_path, "field 'bottomPath'", ImageView.class);
    target.dragDownText = Utils.findRequiredViewAsType(source, R.id.drag_down, "field 'dragDownText'", CustomTextView.class);
    target.dragUpText = Utils.findRequiredViewAsType(source, R.id.drag_up, "field 'dragUpText'", CustomTextView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.root_menu_view, "field 'mainContent'", RelativeLayout.class);
    target.pauseLogo = Utils.findRequiredViewAsType(source, R.id.pause_logo, "field 'pauseLogo'", ImageView.class);
    target.playLogo = Utils.findRequiredViewAsType(source, R.id.play_logo, "field 'playLogo'", ImageView.class);
    target.circlesContent = Utils.findRequiredViewAsType(source, R.id.generate_circles_content, "field 'circlesContent'", FrameLayout.class);
    target.favouriteListContent = Utils.findRequiredViewAsType(source, R.id.child_fragment_container_fav, "field 'favouriteListContent'", FrameLayout.class);
    target.velvaRenContent = Utils.findRequiredViewAsType(source, R.id.child_fragment_container_store, "field 'velvaRenContent'", FrameLayout.class);
    target.playTitle = Utils.findRequiredViewAsType(source, R.id.play, "field 'playTitle'", TextView.class);
    target.vibesTitle = Utils.findRequiredViewAsType(source, R.id.vibes, "field 'vibesTitle'", TextView.class);
    // The seven slave views are collected in id order, so index 0 is menu_item1 and index 6 is
    // menu_item7; any one missing makes the whole binding fail.
    target.menuSlaveViews = Utils.listOf(
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item1, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item2, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item3, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item4, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item5, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item6, "field 'menuSlaveViews'", DragImageSlaveView.class),
        Utils.<DragImageSlaveView>findRequiredViewAsType(source, R.id.menu_item7, "field 'menuSlaveViews'", DragImageSlaveView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are nulled.
    MysteryMainActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to the view tree once unbinding is
    // done.
    target.menuItem = null;
    target.menuItemTop = null;
    target.menuItemBottom = null;
    target.centerImage = null;
    target.hintText = null;
    target.topGradient = null;
    target.bottomGradient = null;
    target.circle = null;
    target.rightCircles = null;
    target.topPath = null;
    target.circle3 = null;
    target.bottomPath = null;
    target.dragDownText = null;
    target.dragUpText = null;
    target.mainContent = null;
    target.pauseLogo = null;
    target.playLogo = null;
    target.circlesContent = null;
    target.favouriteListContent = null;
    target.velvaRenContent = null;
    target.playTitle = null;
    target.vibesTitle = null;
    target.menuSlaveViews = null;
  }
}
