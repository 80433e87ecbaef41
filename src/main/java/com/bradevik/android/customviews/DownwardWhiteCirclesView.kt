/*
 * Builds a layout of white circles from an XML resource and slides two of them down together when
 * playAnimations is called. Initialisation runs top to bottom: the layout is inflated first, then
 * the view cache is created, then the two animators are built, and each animator finds its circle
 * through findCachedView, so these declarations must keep this order. Each animator targets
 * translationY with a single end value, so it starts from the circle's current offset when played.
 */
package com.bradevik.android.customviews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.bradevik.bradevik.R
import ids.ViewIds

class DownwardWhiteCirclesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_white_circles_down, this)
    }

    private val circleViews: MutableMap<Int, View> = mutableMapOf<Int, View>()

    private val animationDuration = 600L

    private val bigCircleTranslation: Float =
        resources.getDimensionPixelSize(R.dimen.downward_big_circle_animation_translation)
            .toFloat()

    private val biggerCircleTranslation: Float =
        resources.getDimensionPixelSize(R.dimen.downward_bigger_circle_animation_translation)
            .toFloat()

    private val bigCircleAnimator: ObjectAnimator =
        createAnimator(findCachedView(ViewIds.bigCircle)!!, bigCircleTranslation)

    private val biggerCircleAnimator: ObjectAnimator =
        createAnimator(findCachedView(ViewIds.biggerCircle)!!, biggerCircleTranslation)

    private fun createAnimator(view: View, translation: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", translation)

        animator.duration = animationDuration
        animator.interpolator = AccelerateDecelerateInterpolator()
        return animator
    }

    fun playAnimations() {
        //Show view only when animation get started
        alpha = 1f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(bigCircleAnimator, biggerCircleAnimator)
        animatorSet.start()
    }

    /**
     * Caches only views that were found, so a missing id is searched for again on every call.
     */
    fun findCachedView(id: Int): View? {
        var v = circleViews[id]

        if (v == null) {
            v = findViewById(id)

            if (v != null) {
                circleViews.put(id, v)
            }
        }

        return v
    }

}
