/*
 * Abstract fragment that adds a horizontal row of tags on top of the sync behaviour. Tapping a tag
 * toggles it in selectedTags and asks the subclass to filter its list. The subclass fills tagsList
 * in initTagConfig, which runs after the adapter exists and before tagsList is loaded into it.
 * showTags and hideTags animate the container height between 0 and 136 dp. Hiding also clears the
 * selection and reloads unfiltered data through fetchVibeData, and the clear label is visible only
 * while at least one tag is selected.
 */
package com.bradevik.android.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.decorators.TagDecorator;
import com.bradevik.android.models.Tag;
import com.bradevik.android.models.TagPair;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;
import com.bradevik.android.renderers.listeners.ActionSelectListener;
import com.bradevik.android.renderers.rendere.TagOppositeRenderer;
import com.bradevik.android.renderers.rendere.TagOppositeRendererBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public abstract class BaseTagsFragment extends BaseSyncFragment implements
	ActionSelectListener<Tag> {

	@BindView(R.id.tags_recyclerview) RecyclerView tags;
	@BindView(R.id.tags_container)RelativeLayout tagsContainer;
	@BindView(R.id.clear_title)TextView clearTags;

	/**
	 * Set by showTags and hideTags and read through hasTagHide; it starts false.
	 */
	private boolean tagsHide;

	private TagDecorator decorator;
	private LinearLayoutManager layoutManager;

	/**
	 * tagsList holds the pairs shown in the row, and selectedTags holds the toggled tags that
	 * filterList works from.
	 */
	protected List<TagPair> tagsList = new ArrayList<>();
	protected List<Tag> selectedTags = new ArrayList<>();

	private RecycleViewRendererAdapter adapterSelected;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initSelectAdapter();
		initTagConfig();

		// This runs after initTagConfig, so the pairs the subclass added are shown on first
		// display.
		adapterSelected.addAll(tagsList);
		adapterSelected.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.clear_title)
	public void onClearClick() {
		restoreTagsDefaultState();
	}

	/**
	 * Resets every pair in tagsList before restoreTagsDefaultState re-adds them to the adapter.
	 */
	private void clearSelectedTags() {
		for (TagPair pair : tagsList) {
			pair.setTagSelected("");
		}
	}

	protected void initSelectAdapter() {
		decorator = new TagDecorator(dpToPx(getContext(), 12));
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		adapterSelected = new RecycleViewRendererAdapter<>(getContext(),
			new TagOppositeRendererBuilder(
				Arrays.asList(
					new TagOppositeRenderer(R.layout.renderer_tag_opposite, this))));
		tags.setHasFixedSize(true);
		tags.setLayoutManager(layoutManager);
		tags.setAdapter(adapterSelected);
		tags.addItemDecoration(decorator);
		// On DOWN and MOVE the parent is asked not to intercept, so horizontal drags stay with the
		// tag row. Returning false lets the RecyclerView handle the events itself.
		tags.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

			@Override
			public boolean onInterceptTouchEvent(
				RecyclerView rv, MotionEvent e) {
				int action = e.getAction();
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						rv.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_DOWN:
						rv.getParent().requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}
		});
		OverScrollDecoratorHelper.setUpOverScroll(tags, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
	}

	protected abstract void initTagConfig();

	protected abstract void filterList();

	public void showTags() {
		// 136 dp at 480 dpi gives 136 * 480 / 160 = 408 px.
		animateShowHide(0, dpToPx(getContext(), 136));
		tagsHide = false;
	}

	public void hideTags() {
		animateShowHide(dpToPx(getContext(), 136), 0);
		tagsHide = true;
		// Hiding drops any selection, so the list is no longer filtered by tags that can't be
		// seen.
		restoreTagsDefaultState();
	}

	private void restoreTagsDefaultState() {
		// Selection, adapter contents and pair state are cleared first, the pairs are re-added,
		// and then the full data is fetched and the clear label hidden.
		selectedTags.clear();
		adapterSelected.clear();
		clearSelectedTags();
		adapterSelected.addAll(tagsList);
		adapterSelected.notifyDataSetChanged();
		fetchVibeData();
		clearTags.setVisibility(View.GONE);
	}

	public boolean hasTagHide() {
		return tagsHide;
	}

	public void animateShowHide(int current, int expected) {

		ValueAnimator slideAnimator = ValueAnimator
			.ofInt(current, expected)
			.setDuration(300L);

		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				// Each animation frame sets the container height, requests a layout and rebinds
				// the adapter rows.
				tagsContainer.getLayoutParams().height = value.intValue();
				tagsContainer.requestLayout();
				adapterSelected.notifyDataSetChanged();
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.play(slideAnimator);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
	}

	public int dpToPx(Context context, int dp) {
		Resources r = getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// The result uses integer division, so fractions are dropped: 12 dp at 420 dpi gives 5040
		// / 160 = 31.5, returned as 31.
		int px = (dp * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
		return px;
	}

	@Override
	public void onSelectAction(Tag tag) {
		// The toggle depends on Tag equality: a tag that is already present is removed, and any
		// other tag is added.
		if (selectedTags.contains(tag)) {
			selectedTags.remove(tag);
		} else {
			selectedTags.add(tag);
		}
		filterList();
		clearTags.setVisibility(selectedTags.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
