/*
 * Fills the single vibe_item TextView of a favourite row holder and nulls it again in unbind. A
 * second unbind throws because target is cleared on the first call.
 */
package com.bradevik.android.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class FavouriteApiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavouriteApiAdapter.ViewHolder target;

  @UiThread
  public FavouriteApiAdapter$ViewHolder_ViewBinding(FavouriteApiAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if vibe_item is missing under source or is not a TextView.
    target.vibeItem = Utils.findRequiredViewAsType(source, R.id.vibe_item, "field 'vibeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteApiAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vibeItem = null;
  }
}
