/*
 * Slides an image across its parent to a position measured in thirds of the parent's width, and
 * cross-fades its picture between two shapes as it moves. slideTo drives both steps, and the shape
 * drawables are loaded from resources only on its first call.
 */
package com.bradevik.android.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.bradevik.bradevik.R

class SlideImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

        companion object {
                /**
                 * Length in milliseconds of the cross-fade between the two shapes.
                 */
                private const val transitionDuration = 200
        }

        private val drawablesLazy = lazy {
                arrayOf<Drawable>(
                        resources.getDrawable(R.drawable.slide_shape_blue),
                        resources.getDrawable(R.drawable.slide_shape_accent))
        }
        private val drawablesReversLazy = lazy {
                arrayOf<Drawable>(
                        resources.getDrawable(R.drawable.slide_shape_accent),
                        resources.getDrawable(R.drawable.slide_shape_blue))
        }
        private val drawables by drawablesLazy

        private val drawablesRevers by drawablesReversLazy

        fun slideTo(slidePosition: Int) {
                // Needs a laid-out parent: a zero width gives no movement, and a missing parent
                // makes the cast throw.
                val parentWidth = (parent as View).width
                // Integer arithmetic: with a 900 px parent, position 1 gives 300 and position 2
                // gives 600, while a 1000 px parent at position 1 gives 333.
                val xOffset = parentWidth * slidePosition / 3
                animate().setInterpolator(AccelerateDecelerateInterpolator())
                        .translationX(xOffset.toFloat())
                        .start()
                // Position 1 fades from the blue shape to the accent shape, and every other
                // position uses the reversed pair to fade back to blue.
                val transitionDrawable = when (slidePosition) {
                        1    -> TransitionDrawable(drawables)
                        else -> TransitionDrawable(drawablesRevers)
                }
                transitionDrawable.isCrossFadeEnabled = true
                setImageDrawable(transitionDrawable)
                transitionDrawable.startTransition(transitionDuration)
        }
}
