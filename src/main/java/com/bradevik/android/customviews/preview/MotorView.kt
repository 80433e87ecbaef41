/*
 * Frame layout that inflates the motor layout into itself with clipping off, so children may draw
 * past its bounds, and passes its intensified flag to the pulse child.
 */
package com.bradevik.android.customviews.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.bradevik.bradevik.R

class MotorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
	private val viewCache = mutableMapOf<Int, View?>()

	var intensified: Boolean = false
		set(value) {
			(findViewByIdCached(R.id.pulse) as PulsingMotorView).intensified = value
			field = value
		}

	init {
		View.inflate(context, R.layout.view_motor, this)
		clipChildren = false
		clipToPadding = false
	}

	/**
	 * A stored null is not a cache hit, because getOrPut calls findViewById again whenever the map
	 * holds null.
	 */
	private fun findViewByIdCached(@IdRes id: Int) = viewCache.getOrPut(id) { findViewById(id) }
}
