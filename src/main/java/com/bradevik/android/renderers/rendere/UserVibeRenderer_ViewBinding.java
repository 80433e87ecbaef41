/*
 * Connects a UserVibeRenderer to the views in its row. The constructor looks up each bound view by
 * id, casts it into the renderer's field and attaches debouncing click listeners that call
 * onClickPreview, onClickPlay and onClickAdd. The three clicked views are kept in fields so
 * unbind() can detach their listeners later. unbind() works once per binding; a second call throws
 * IllegalStateException.
 */
package com.bradevik.android.renderers.rendere;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.progress.CircleProgress;

public class UserVibeRenderer_ViewBinding implements Unbinder {
    private UserVibeRenderer target;

    private View view2131689918;
    private View view2131689694;
    private View view2131689833;

    @UiThread
    public UserVibeRenderer_ViewBinding(final UserVibeRenderer target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the row, and the quoted description
        // names the field and method in that error. The same view serves as both the root field
        // and the preview click target.
        view = Utils.findRequiredView(source, R.id.item_root, "field 'root' and method 'onClickPreview'");
        target.root = Utils.castView(view, R.id.item_root, "field 'root'", LinearLayout.class);
        view2131689918 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the row
        // yields a single onClickPreview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.circles, "field 'circles' and method 'onClickPlay'");
        target.circles = Utils.castView(view, R.id.circles, "field 'circles'", ImageView.class);
        view2131689694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlay();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.vibe_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.crescendo_status, "field 'subtitle'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.store_item_progress, "field 'progress'", CircleProgress.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // store_item_progress_content is bound only for its click and has no field. It is a
        // different view from store_item_progress bound just above.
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
        UserVibeRenderer target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before resetting the fields makes any later unbind() hit the throw above
        // instead of running twice.
        this.target = null;

        target.root = null;
        target.circles = null;
        target.title = null;
        target.subtitle = null;
        target.progress = null;
        target.divider = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which refer
        // to the renderer.
        view2131689918.setOnClickListener(null);
        view2131689918 = null;
        view2131689694.setOnClickListener(null);
        view2131689694 = null;
        view2131689833.setOnClickListener(null);
        view2131689833 = null;
    }
}
