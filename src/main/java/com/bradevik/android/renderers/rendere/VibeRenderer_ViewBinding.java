/*
 * Fills VibeRenderer's three view fields from the row by id and attaches no click listeners.
 * unbind() nulls them again and may run once; a later call throws IllegalStateException because
 * target is cleared first.
 */
package com.bradevik.android.renderers.rendere;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class VibeRenderer_ViewBinding implements Unbinder {
    private VibeRenderer target;

    @UiThread
    public VibeRenderer_ViewBinding(VibeRenderer target, View source) {
        this.target = target;

        target.vibeContainer = Utils.findRequiredViewAsType(source, R.id.vibe_container, "field 'vibeContainer'", FrameLayout.class);
        target.vibe = Utils.findRequiredViewAsType(source, R.id.vibe, "field 'vibe'", ImageView.class);
        // vibeFrame only receives background calls, so it is looked up as a plain View without a
        // cast.
        target.vibeFrame = Utils.findRequiredView(source, R.id.vibe_frame, "field 'vibeFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VibeRenderer target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so a second unbind() reaches the throw above.
        this.target = null;

        target.vibeContainer = null;
        target.vibe = null;
        target.vibeFrame = null;
    }
}
