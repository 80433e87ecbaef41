/*
 * Draws expanding, spinning, fading rings around the motor while it vibrates. A fixed pool of ring
 * ImageViews is created up front and kept in a queue. onMotorPattern takes one from the queue when
 * a pulse is due, animateRing plays it, and the animation's end hides the ring and puts it back.
 * Nothing is allocated per pulse, and a pulse with an empty pool is skipped.
 */
package com.bradevik.android.customviews.createpreview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bradevik.bradevik.R
import app.vibes.motor.MotorPattern2
import java.util.concurrent.ArrayBlockingQueue

class CreatePulsingMotorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pool size; with a pulse at most every 200 ms and rings living about 2000 ms, roughly ten are
     * out at once.
     */
    private val maxRings = 30
    private var pulseDurationMillis = 2000L
    private var pulseScale = 2.7f
    /**
     * Uptime of the last accepted pulse, used by the 200 ms throttle.
     */
    private var lastPulseTime = 0L
    /**
     * Rings ready to animate; polled on a pulse and refilled as each ring's animation ends.
     */
    private val availableRings: ArrayBlockingQueue<ImageView>
    private val ringDrawable = ContextCompat.getDrawable(context, R.drawable.ring_1)

    init {
        clipToPadding = false
        clipChildren = false
        // Fair queue prefilled with every ring; all rings are added as children here and stay
        // hidden until used.
        availableRings = ArrayBlockingQueue<ImageView>(maxRings, true, (0 until maxRings).map {
            createRingView().also {
                addView(it)
            }
        })
    }

    private fun createFadeOutAnimation(duration: Long): Animation {
        return AlphaAnimation(1.0f, 0.0f).apply {
            this.duration = duration
        }
    }

    private fun createRingView(): ImageView {
        return ImageView(context).apply {
            setImageDrawable(ringDrawable)
            // GONE keeps idle rings out of layout and drawing until animateRing shows them.
            visibility = View.GONE
        }
    }

    private fun createSpinAnimation(duration: Long): Animation {
        return RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            // -1 repeats without end; with the ring's full duration, one turn spans one lifetime.
            repeatCount = -1
            this.duration = duration
        }
    }

    private fun createScaleAnimation(duration: Long, scale: Float): Animation {
        // Grows from natural size to scale about the ring's center, e.g. 1.0 to 2.7 with the
        // default pulseScale.
        return ScaleAnimation(
            1.0f,
            scale,
            1.0f,
            scale,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            this.duration = duration
        }
    }

    private fun animateRing(ring: ImageView, duration: Long, scale: Float) {
        ring.visibility = View.VISIBLE
        // Passing true makes all three children share the linear interpolator.
        val animationSet = AnimationSet(true).apply {
            interpolator = LinearInterpolator()
        }
        val fadeOutAnimation = createFadeOutAnimation(duration).apply {
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }
                // Returns the ring to the pool only after its fade finishes, so a ring is reused
                // only once its animation is over.
                override fun onAnimationEnd(animation: Animation?) {
                    ring.visibility = View.GONE
                    availableRings.add(ring)
                }
                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
        val spinAnimation = createSpinAnimation(duration)
        val scaleAnimation = createScaleAnimation(duration, scale)
        animationSet.addAnimation(spinAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(fadeOutAnimation)
        ring.startAnimation(animationSet)
    }


    /**
     * Fires only when the first vibrate flag is set and more than 200 ms of uptime have passed
     * since the last accepted pulse.
     */
    fun onMotorPattern(motorPattern: MotorPattern2) {
        // At most one new ring every 200 ms
        if (motorPattern.vibrate[0] && lastPulseTime + 200L < SystemClock.uptimeMillis()) {
            // The time is recorded even when the pool turns out empty, so a skipped pulse still
            // holds off the next one for 200 ms.
            lastPulseTime = SystemClock.uptimeMillis()
            // poll returns null on an empty pool rather than blocking, so no ring is drawn for
            // this pulse.
            availableRings.poll()?.let {
                animateRing(it, pulseDurationMillis, pulseScale)
            }
        }
    }
}
