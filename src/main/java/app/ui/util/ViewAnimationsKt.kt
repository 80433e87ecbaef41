/*
 * Adds a shared click handler to many views and fades a view's alpha with ObjectAnimator, running
 * a callback when the fade ends.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Each view gets its own listener that calls the same callback, and the clicked view is not passed
 * along.
 */
inline fun List<View>.setOnClickListeners(crossinline callback: () -> Unit) {
    forEach { view ->
        view.setOnClickListener {
            callback()
        }
    }
}

inline fun View.animateAlpha(
    endValue: Float,
    duration: Long,
    startDelay: Long = 0,
    crossinline onAnimationEnd: () -> Unit = {},
) {
    // A single value animates from the view's current alpha to endValue, after startDelay.
    // onAnimationEnd also runs if the animator is cancelled.
    ObjectAnimator
        .ofFloat(this, "alpha", endValue)
        .apply {
            this.startDelay = startDelay
            this.duration = duration
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd()
                    }
                },
            )
            start()
        }
}
