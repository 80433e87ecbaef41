/*
 * Binds the vibe store fragment's list, its two frame containers and its scroll view from the
 * inflated layout, after the parent binding has set its own fields. Unbind reverses this: it
 * clears these four fields before the parent clears its fields.
 */
package com.bradevik.android.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.bradevik.android.R;

public class VelvaRenFragment_ViewBinding extends BaseTagsFragment_ViewBinding {
  private VelvaRenFragment target;

  @UiThread
  public VelvaRenFragment_ViewBinding(VelvaRenFragment target, View source) {
    // The parent constructor runs first, so the inherited fields are bound before this class's
    // lookups. Any missing or wrongly typed view throws with the quoted field name.
    super(target, source);

    this.target = target;

    target.velvaRenList = Utils.findRequiredViewAsType(source, R.id.vibe_store_list, "field 'velvaRenList'", RecyclerView.class);
    target.storeContainer = Utils.findRequiredViewAsType(source, R.id.store_container, "field 'storeContainer'", FrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.child_fragment_container, "field 'frameLayout'", FrameLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    VelvaRenFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.velvaRenList = null;
    target.storeContainer = null;
    target.frameLayout = null;
    target.scroll = null;

    super.unbind();
  }
}
