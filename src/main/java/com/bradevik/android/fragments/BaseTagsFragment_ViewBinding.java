/*
 * Binds BaseTagsFragment's tag container, recycler and clear label from the inflated view. Clicks
 * on the clear label go to onClearClick through a debouncing listener. unbind releases these
 * references and the listener; it may run only once.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class BaseTagsFragment_ViewBinding implements Unbinder {
	private BaseTagsFragment target;

	/**
	 * Holds the clear label so unbind can detach its click listener.
	 */
	private View view2131689829;

	@UiThread
	public BaseTagsFragment_ViewBinding(final BaseTagsFragment target, View source) {
		this.target = target;

		View view;
		target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", RelativeLayout.class);
		target.tags = Utils.findRequiredViewAsType(source, R.id.tags_recyclerview, "field 'tags'", RecyclerView.class);
		// findRequiredView throws if the view is absent, with a message naming both the field and
		// the click method.
		view = Utils.findRequiredView(source, R.id.clear_title, "field 'clearTags' and method 'onClearClick'");
		target.clearTags = Utils.castView(view, R.id.clear_title, "field 'clearTags'", TextView.class);
		view2131689829 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClearClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseTagsFragment target = this.target;
		// A second unbind throws because target was already set to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tagsContainer = null;
		target.tags = null;
		target.clearTags = null;

		view2131689829.setOnClickListener(null);
		view2131689829 = null;
	}
}
