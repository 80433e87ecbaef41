/*
 * Connects a VelvaRenAdapter.ViewHolderContent to its store row. The constructor looks up the
 * background, title, subtitle, both icons and the progress view by id and assigns them to the
 * holder, and unbind sets them back to null.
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
import com.bradevik.android.ui.progress.CircleProgress;

public class VelvaRenAdapter$ViewHolderContent_ViewBinding implements Unbinder {
  private VelvaRenAdapter.ViewHolderContent target;

  @UiThread
  public VelvaRenAdapter$ViewHolderContent_ViewBinding(VelvaRenAdapter.ViewHolderContent target, View source) {
    this.target = target;

    // The background is kept as a plain View, so it gets no class check; each of the other lookups
    // also checks the view's class.
    target.itemBackground = Utils.findRequiredView(source, R.id.store_item_bg, "field 'itemBackground'");
    target.title = Utils.findRequiredViewAsType(source, R.id.store_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.store_item_subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.store_item_icon, "field 'icon'", ImageView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.store_status_item_icon, "field 'statusIcon'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.store_item_progress, "field 'progress'", CircleProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VelvaRenAdapter.ViewHolderContent target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBackground = null;
    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.statusIcon = null;
    target.progress = null;
  }
}
