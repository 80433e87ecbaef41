/*
 * Fills the five package-private view fields of a SettingsView by looking up each id in a source
 * view, failing if a view is missing or has the wrong type, and nulls them again on unbind.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.ui.CustomTextView;

public class SettingsView_ViewBinding implements Unbinder {
    private SettingsView target;

    @UiThread
    public SettingsView_ViewBinding(SettingsView target) {
        // Uses the SettingsView itself as the lookup root, so the ids are searched among its own
        // inflated children.
        this(target, target);
    }

    @UiThread
    public SettingsView_ViewBinding(SettingsView target, View source) {
        this.target = target;

        target.leftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", CustomTextView.class);
        target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsView target = this.target;
        // A second unbind throws because the first one nulled target; target is cleared before the
        // fields so this binding counts as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftIcon = null;
        target.rightIcon = null;
        target.title = null;
        target.subtitle = null;
        target.textContainer = null;
    }
}
