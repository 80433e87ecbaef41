/*
 * Wires a FavouriteReorderAdapter.ViewHolder to its inflated row. The constructor looks up each
 * required child by id and stores it in the holder's fields, and unbind clears those fields again.
 * Each lookup throws an exception naming the field if the id is missing or the view has another
 * type, so a layout mismatch shows up as soon as the row is bound.
 */
package com.bradevik.android.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.PulseCircleView;

public class FavouriteReorderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavouriteReorderAdapter.ViewHolder target;

  @UiThread
  public FavouriteReorderAdapter$ViewHolder_ViewBinding(FavouriteReorderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.vibeTitle = Utils.findRequiredViewAsType(source, R.id.item_reorder_title, "field 'vibeTitle'", TextView.class);
    target.deviceBg = Utils.findRequiredViewAsType(source, R.id.item_device_bg, "field 'deviceBg'", ImageView.class);
    target.mainView = Utils.findRequiredView(source, R.id.main_content_reorder_item, "field 'mainView'");
    // The six motor circles go into one list in id order, so motorsViews index 0 is motor1 and
    // index 5 is motor6.
    target.motorsViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.motor1, "field 'motorsViews'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor2, "field 'motorsViews'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor3, "field 'motorsViews'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor4, "field 'motorsViews'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor5, "field 'motorsViews'", PulseCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.motor6, "field 'motorsViews'", PulseCircleView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteReorderAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vibeTitle = null;
    target.deviceBg = null;
    target.mainView = null;
    target.motorsViews = null;
  }
}
