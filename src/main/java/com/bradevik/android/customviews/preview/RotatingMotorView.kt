/*
 * Image view that shows the pink motor drawable and, from construction on, spins it about its own
 * centre at a constant speed, forever.
 */
package com.bradevik.android.customviews.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.bradevik.bradevik.R

class RotatingMotorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

	private val viewCache = mutableMapOf<Int, View?>()

	init {
		setImageResource(R.drawable.pink_motor)
		startRotation()
	}

	private fun startRotation() {
		// Pivot values of 0.5 relative to self put the rotation centre at half the view's width
		// and height.
		val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
		rotate.interpolator = LinearInterpolator()
		// Duration is in milliseconds, so one full 360-degree turn takes ten seconds.
		rotate.duration = 10000
		rotate.repeatCount = Animation.INFINITE

		startAnimation(rotate)
	}
}
