/*
 * Fills the three view fields of a VibesListAdapter.ViewHolder by id and clears them again.
 * ButterKnife.bind in the holder's constructor reaches this class through the holder's class name.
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

public class VibesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VibesListAdapter.ViewHolder target;

  @UiThread
  public VibesListAdapter$ViewHolder_ViewBinding(VibesListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type. The title field is taken from R.id.data.
    target.title = Utils.findRequiredViewAsType(source, R.id.data, "field 'title'", TextView.class);
    target.downVibe = Utils.findRequiredViewAsType(source, R.id.down_vibe, "field 'downVibe'", ImageView.class);
    target.upVibe = Utils.findRequiredViewAsType(source, R.id.up_vibe, "field 'upVibe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VibesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind hits the check above and
    // throws.
    this.target = null;

    target.title = null;
    target.downVibe = null;
    target.upVibe = null;
  }
}
