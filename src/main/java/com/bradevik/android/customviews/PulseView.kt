/*
 * Spins the view endlessly around its own center while it is attached to a window, taking one full
 * turn per duration read from its XML attributes.
 */
package com.bradevik.android.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import common.StyleableIds

class PulseView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  var duration: Int = 0
    private set

  /**
   * Created on first attach, after init has read duration, so later changes never alter the
   * period. The 0.5 relative pivots put the center of rotation at the view's middle.
   */
  private val rotateAnimation: RotateAnimation by lazy {
    RotateAnimation(
      0f,
      360f,
      Animation.RELATIVE_TO_SELF,
      0.5f,
      Animation.RELATIVE_TO_SELF,
      0.5f
    ).apply {
      duration = this@PulseView.duration.toLong()
      interpolator = LinearInterpolator()
      repeatMode = Animation.RESTART
      repeatCount = Animation.INFINITE
    }
  }

  init {
    context.theme.obtainStyledAttributes(attrs, StyleableIds.pulseView, 0, 0).apply {
      try {
        // Reads index 0 as the period in milliseconds, falling back to 0 when the attribute is
        // absent.
        duration = getInteger(0, 0)
      } finally {
        recycle()
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    startAnimation(rotateAnimation)
  }

  override fun onDetachedFromWindow() {
    rotateAnimation.cancel()
    super.onDetachedFromWindow()
  }
}
