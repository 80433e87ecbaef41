/*
 * Extends the base tags binding for LibraryFragment. The parent constructor binds the inherited
 * views first, then this class binds the vibe list, the scroll view and two frame layouts by id.
 * unbind clears these four fields before handing over to the base unbind, so a repeated call
 * throws here before it reaches the base class.
 */
package com.bradevik.android.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.bradevik.android.R;

public class LibraryFragment_ViewBinding extends BaseTagsFragment_ViewBinding {
  private LibraryFragment target;

  @UiThread
  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.vibes = Utils.findRequiredViewAsType(source, R.id.vibes, "field 'vibes'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.libraryContainer = Utils.findRequiredViewAsType(source, R.id.library_container, "field 'libraryContainer'", FrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.child_fragment_container, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vibes = null;
    target.scroll = null;
    target.libraryContainer = null;
    target.frameLayout = null;

    // Runs after this class's own fields are cleared, so the inherited bindings are released last.
    super.unbind();
  }
}
