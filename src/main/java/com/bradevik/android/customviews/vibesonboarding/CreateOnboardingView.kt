/*
 * Shows a localized onboarding message using a text view and a downward-circles view inflated from
 * a layout, and swaps messages with fades. Both public calls first fade the text and the circles
 * to transparent together over 300 ms. Only in that animation's end callback do they either hide
 * the two views or set new text and fade back in, so the change happens while the views are
 * transparent. The only shared state is the two child views, which are looked up by id on every
 * use.
 */
package com.bradevik.android.customviews.vibesonboarding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.bradevik.android.customviews.DownwardWhiteCirclesView
import com.bradevik.bradevik.R
import app.state.MessageKey
import ids.ViewIds
import app.ui.util.localize

class CreateOnboardingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the layout with this view as its parent, so the findViewById calls below search
        // its children; the layout must contain both ids.
        inflate(context, R.layout.view_onboarding_create, this)
    }

    private fun setText(text: String) {
        findViewById<TextView>(ViewIds.onboardingTextView).text = text
    }

    /**
     * Duration in milliseconds, shared by every fade in and out.
     */
    private val animationDuration = 300.toLong()

    /**
     * Animates alpha from the view's current value to toAlpha, because only the end value is
     * given; each call builds a new animator with ease-in-out timing.
     */
    private fun createAlphaAnimator(view: View, toAlpha: Float): ObjectAnimator {
        val revealAnimator = ObjectAnimator.ofFloat(view, "alpha", toAlpha)
        revealAnimator.duration = animationDuration
        revealAnimator.interpolator = AccelerateDecelerateInterpolator()
        return revealAnimator
    }

    private fun fadeInOnboarding() {
        val onboardingTextView = findViewById<TextView>(ViewIds.onboardingTextView)
        onboardingTextView.visibility = View.VISIBLE

        val circleView = findViewById<DownwardWhiteCirclesView>(ViewIds.downwardCirclesView)
        circleView.visibility = View.VISIBLE
        // Starts the circles view's own animations, whose timing this class does not control.
        circleView.playAnimations()

        createAlphaAnimator(onboardingTextView, 1f).start()

    }

    /**
     * The listener is attached before start, so the end callback is not missed; action therefore
     * runs after both fades finish.
     */
    private fun animateOutThen(action: () -> Unit) {
        val animations = AnimatorSet()

        val onboardingTextView = findViewById<TextView>(ViewIds.onboardingTextView)
        val textAnimator = createAlphaAnimator(onboardingTextView, 0f)

        val circleView = findViewById<DownwardWhiteCirclesView>(ViewIds.downwardCirclesView)
        val circleAnimator = createAlphaAnimator(circleView, 0f)

        animations.playTogether(textAnimator, circleAnimator)

        animations.addListener(AnimationEndListener(action))
        animations.start()
    }

    /**
     * Visibility becomes GONE only after the fade-out ends, so the layout collapses once the views
     * are already transparent.
     */
    fun hideOnboarding() {
        animateOutThen {
            findViewById<TextView>(ViewIds.onboardingTextView).visibility = View.GONE
            findViewById<DownwardWhiteCirclesView>(ViewIds.downwardCirclesView).visibility = View.GONE
        }
    }

    /**
     * Even on the first call the views fade out before the text is replaced, and then the text
     * fades back in.
     */
    fun showLocalizedOnboarding(localization: MessageKey) {
        animateOutThen {
            setText(localize(context, localization))
            fadeInOnboarding()
        }
    }


}
