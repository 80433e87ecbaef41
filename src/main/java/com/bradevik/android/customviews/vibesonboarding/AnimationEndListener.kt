/*
 * Adapts a lambda into an animator listener that runs it from onAnimationEnd; all other callbacks
 * keep the adapter's empty defaults.
 */
package com.bradevik.android.customviews.vibesonboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val action: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action()
    }
}
