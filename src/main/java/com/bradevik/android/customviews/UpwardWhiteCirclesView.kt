/*
 * Inflates a layout of white circles and, on animateUp, slides the big circle up by a distance
 * from a dimension resource over 600 ms, easing in and out.
 */
package com.bradevik.android.customviews

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.bradevik.bradevik.R
import ids.ViewIds

class UpwardWhiteCirclesView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

	init {
		View.inflate(context, R.layout.view_white_circles_up, this)
	}

	private val cachedViews = mutableMapOf<Int, View>()

	private val animationDuration = 600L

	private val bigCircleTranslation =
		resources.getDimensionPixelSize(R.dimen.big_circle_animation_translation).toFloat()

	/**
	 * Builds a new animator on each call. With a single end value it starts from the circle's
	 * current offset, so a call made after the circle has arrived leaves it where it is.
	 */
	fun animateUp() {
		val bigCircleAnimator =
			ObjectAnimator.ofFloat(findCachedView(ViewIds.bigCircle), "translationY", -bigCircleTranslation)
		bigCircleAnimator.duration = animationDuration
		bigCircleAnimator.interpolator = AccelerateDecelerateInterpolator()
		bigCircleAnimator.start()
	}

	fun findCachedView(id: Int): View? {
		var v = cachedViews[id]
		if (v == null) {
			v = findViewById(id)
			if (v != null) {
				cachedViews.put(id, v)
			}
		}
		return v
	}

}
