/*
 * Inflates the play onboarding layout into this ConstraintLayout and fills its text view with the
 * string localize gives for VibesAccessStore; it keeps no state and has no methods beyond
 * construction.
 */
package com.bradevik.android.customviews.playonboarding

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.state.VibesAccessStore
import app.ui.util.localize

import com.bradevik.bradevik.R

import kotlinx.android.synthetic.main.view_play_onboarding.view.*

class PlayOnboardingView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

  init {
    inflate(context, R.layout.view_play_onboarding, this)
    play_onboarding_text.text = context.localize(VibesAccessStore)
  }
}
