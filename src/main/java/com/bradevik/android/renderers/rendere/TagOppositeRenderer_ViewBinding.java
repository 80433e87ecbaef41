/*
 * ButterKnife view binding for TagOppositeRenderer. The constructor looks up five views by id in
 * the inflated layout and writes them into the renderer's package-private fields. unbind() clears
 * those fields and drops the renderer reference, so the binding can be released only once.
 */
package com.bradevik.android.renderers.rendere;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class TagOppositeRenderer_ViewBinding implements Unbinder {
  private TagOppositeRenderer target;

  @UiThread
  public TagOppositeRenderer_ViewBinding(TagOppositeRenderer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the given class; the field name goes into that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.topTag = Utils.findRequiredViewAsType(source, R.id.top_tag, "field 'topTag'", LinearLayout.class);
    target.bottomTag = Utils.findRequiredViewAsType(source, R.id.bottom_tag, "field 'bottomTag'", LinearLayout.class);
    target.tagTopName = Utils.findRequiredViewAsType(source, R.id.tag_top_name, "field 'tagTopName'", TextView.class);
    target.tagBottomName = Utils.findRequiredViewAsType(source, R.id.tag_bottom_name, "field 'tagBottomName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagOppositeRenderer target = this.target;
    // A null target means unbind() already ran, so a second call fails here instead of silently
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.root = null;
    target.topTag = null;
    target.bottomTag = null;
    target.tagTopName = null;
    target.tagBottomName = null;
  }
}
