/*
 * Looks up each of VelvaRenRenderer's six bound views by id and stores them in its fields. It
 * keeps the icon view and the store_item_progress_content view so unbind() can remove their
 * debouncing click listeners. unbind() clears the renderer's fields and the stored views and may
 * run once; a second call throws IllegalStateException.
 */
package com.bradevik.android.renderers.rendere;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.progress.CircleProgress;

/**
 * Binds VelvaRenRenderer's fields plus the play and add clicks. The row-background click is
 * attached in render() instead.
 */
public class VelvaRenRenderer_ViewBinding implements Unbinder {
    private VelvaRenRenderer target;

    private View view2131689925;
    private View view2131689833;

    @UiThread
    public VelvaRenRenderer_ViewBinding(final VelvaRenRenderer target, View source) {
        this.target = target;

        View view;
        // Bound as a plain View with no listener here. findRequiredView fails with the quoted
        // description if the id is missing.
        target.itemBackground = Utils.findRequiredView(source, R.id.store_item_bg, "field 'itemBackground'");
        target.title = Utils.findRequiredViewAsType(source, R.id.store_item_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.store_item_subtitle, "field 'subtitle'", TextView.class);
        // The icon is both a field and the play click target, so it is fetched once untyped, then
        // cast and kept for unbind().
        view = Utils.findRequiredView(source, R.id.store_item_icon, "field 'icon' and method 'onClickPlay'");
        target.icon = Utils.castView(view, R.id.store_item_icon, "field 'icon'", ImageView.class);
        view2131689925 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlay();
            }
        });
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.store_status_item_icon, "field 'statusIcon'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.store_item_progress, "field 'progress'", CircleProgress.class);
        // This view is bound only for its click and has no field. It is distinct from
        // store_item_progress bound just above.
        view = Utils.findRequiredView(source, R.id.store_item_progress_content, "method 'onClickAdd'");
        view2131689833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VelvaRenRenderer target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind() reaches the throw above rather than
        // nulling fields twice.
        this.target = null;

        target.itemBackground = null;
        target.title = null;
        target.subtitle = null;
        target.icon = null;
        target.statusIcon = null;
        target.progress = null;

        // Only these two views have listeners set by this class. The background listener set in
        // render() is left in place.
        view2131689925.setOnClickListener(null);
        view2131689925 = null;
        view2131689833.setOnClickListener(null);
        view2131689833 = null;
    }
}
