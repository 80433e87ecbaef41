/*
 * Shows an onboarding message that stays hidden until playFadeSequence runs one ten-second alpha
 * animation: a quick fade in, a long hold and a quick fade out, then back to GONE. Visibility is
 * the only gate, so calls made while a run is showing are ignored.
 */
package com.bradevik.android.customviews.playonboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.state.OnboardingStepZero
import app.ui.util.localize

import com.bradevik.bradevik.R

import kotlinx.android.synthetic.main.view_boost_onboarding.view.*

class BoostOnboardingView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

  private val duration = 10000L
  private val keyframeStart = Keyframe.ofFloat(0f, 0f)
  // Keyframe fractions are of the 10000 ms duration: full opacity at 0.005 (50 ms) is held until
  // 0.995 (9950 ms), so each fade lasts 50 ms.
  private val keyframeFadeIn = Keyframe.ofFloat(0.005f, 1f)
  private val keyframeFadeOut = Keyframe.ofFloat(0.995f, 1f)
  private val keyframeEnd = Keyframe.ofFloat(1f, 0f)
  private val alphaHolder =
      PropertyValuesHolder.ofKeyframe("alpha", keyframeStart, keyframeFadeIn, keyframeFadeOut,
          keyframeEnd)

  init {
    inflate(context, R.layout.view_boost_onboarding, this)
    boost_onboarding.text = context.localize(OnboardingStepZero)
    // Starting GONE at alpha 0 lets the first call pass its guard and fade in from transparent.
    visibility = View.GONE
    alpha = 0f
  }

  fun playFadeSequence() {
    if (visibility == View.GONE) {
      visibility = View.VISIBLE

      toInclude1.animateUp()

      ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder).apply {
        duration = this@BoostOnboardingView.duration
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Returning to GONE re-arms playFadeSequence for the next run.
            visibility = View.GONE
          }
        })
      }.start()
    }
  }
}
