/*
 * Pulses three arrow images in a staggered loop: each arrow's alpha runs from its current value to
 * 0.2 and back without end, 800 ms per leg, with the second and third delayed by 400 and 800 ms.
 * One AnimatorSet holds all three; it starts at construction, is cancelled on detach and restarted
 * on attach when not running.
 */
package com.bradevik.android.customviews.playonboarding

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.bradevik.bradevik.R

import kotlinx.android.synthetic.main.view_triple_arrow.view.*

class TripleArrowView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

  private val duration = 800L

  private var arrowAnimatorSet: AnimatorSet? = null

  init {
    inflate(context, R.layout.view_triple_arrow, this)
    startArrowAnimations()
  }

  private fun startArrowAnimations() {
    val animatorSet = AnimatorSet()
    val animatorArray = arrayOf<Animator>(createArrowAnimator(firstArrow, 0),
        createArrowAnimator(secondArrow, duration / 2),
        createArrowAnimator(thirdArrow, duration))
    animatorSet.playTogether(*animatorArray)
    animatorSet.start()
    arrowAnimatorSet = animatorSet
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The set started in init is still running at the first attach, so this only restarts it after
    // a detach has cancelled it.
    arrowAnimatorSet?.let { if (!it.isStarted) it.start() }
  }

  override fun onDetachedFromWindow() {
    arrowAnimatorSet?.cancel()
    super.onDetachedFromWindow()
  }

  private fun createArrowAnimator(arrow: ImageView, offset: Long): ObjectAnimator {
    return ObjectAnimator.ofFloat(arrow, "alpha", 0.2f).apply {
      duration = this@TripleArrowView.duration
      startDelay = offset
      repeatCount = ValueAnimator.INFINITE
      repeatMode = ValueAnimator.REVERSE
    }
  }
}
