/*
 * Layout that shows two pulsing circles and an AnimatedTextView while a connection is in progress.
 * init inflates connecting_to_crescendo_view into this view and binds its children.
 * startCircleAnimation and stopCircleAnimation then start and stop both circle animators and the
 * text together.
 */
package com.bradevik.android.helpers.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;

public class ConnectingToCrescendoView extends RelativeLayout {

	@BindView(R.id.circle1) View circle1;
	@BindView(R.id.circle2) View circle2;
	@BindView(R.id.connection_text) AnimatedTextView animatedText;

	private ValueAnimator circle1Animator;
	private ValueAnimator circle2Animator;

	public ConnectingToCrescendoView(Context context) {
		super(context);
		init();
	}

	public ConnectingToCrescendoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ConnectingToCrescendoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConnectingToCrescendoView(Context context, AttributeSet attrs, int defStyleAttr,
	                                 int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.connecting_to_crescendo_view, this);
		ButterKnife.bind(this);
	}

	public void startCircleAnimation() {
		// A running animator is left alone, so repeated start calls don't restart the pulse.
		if (circle1Animator == null || !circle1Animator.isRunning()) {
			circle1Animator = getAnimator(circle1, 0);
			circle1Animator.start();
		}
		if (circle2Animator == null || !circle2Animator.isRunning()) {
			// The 50 ms delay offsets the second circle from the first.
			circle2Animator = getAnimator(circle2, 50);
			circle2Animator.start();
		}
		// The text starts its own two-second timer each time this runs.
		animatedText.startAnimation();
	}

	public void stopCircleAnimation() {
		if (circle1Animator != null) {
			// Listeners are removed first so the end and cancel calls trigger no callbacks.
			circle1Animator.removeAllListeners();
			circle1Animator.end();
			circle1Animator.cancel();
		}
		if (circle2Animator != null) {
			circle2Animator.removeAllListeners();
			circle2Animator.end();
			circle2Animator.cancel();
		}
		animatedText.stopAnimation();
	}

	/**
	 * True only while both circle animators exist and are running.
	 */
	public boolean isRunning() {
		return circle1Animator != null && circle1Animator.isRunning()
				&& circle2Animator != null && circle2Animator.isRunning();
	}

	private ValueAnimator getAnimator(View view, long startDelay) {
		// Each cycle grows the view to 1.8x, turns it 150 degrees and fades it out over 800 ms,
		// restarting forever.
		final ValueAnimator animator = ViewPropertyObjectAnimator.animate(view)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(800)
				.alpha(0f)
				.setStartDelay(startDelay)
				.rotation(150f)
				.scaleX(1.8f)
				.scaleY(1.8f)
				.get();
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		return animator;
	}
}
