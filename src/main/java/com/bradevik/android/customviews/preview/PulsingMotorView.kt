/*
 * Draws expanding, spinning, fading rings in time with a boolean pulse pattern. schedulePattern
 * replays the pattern on an RxJava interval, and each true step takes a ring ImageView from a
 * fixed pool and animates it; the fade's end listener hides the ring and returns it. The
 * intensified flag switches scale, tick interval and ring lifetime, then reschedules the stored
 * pattern. Playback repeats unless oneTimeExecution was set or the pattern is empty, and
 * cancelPulses stops new rings while those already animating finish.
 */
package com.bradevik.android.customviews.preview

import android.content.Context
import android.graphics.drawable.Drawable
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

import app.vibes.motor.MotorPattern2

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.CompositeDisposable

import com.bradevik.bradevik.R

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

class PulsingMotorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

  private val minScale: Float = 1f
  private val normalScale = 2f
  private val intensifiedScale = 2.5f

  private var pulseInterval = 100L
  private var pulseDuration = 1500L
  private var currentScale = normalScale
  /**
   * Read only when a pattern is scheduled, so it must be set before setMotorPattern or an
   * intensified change to take effect.
   */
  var oneTimeExecution = false

  var intensified = false
    set(value) {
      // Without this guard each repeated assignment would restart the pattern from its first step.
      if (value == field) return
      if (value) {
        currentScale = intensifiedScale
        pulseInterval = 50L
        pulseDuration = 1000L
        schedulePattern(pattern)
      } else {
        currentScale = normalScale
        pulseInterval = 100L
        pulseDuration = 1500L
        schedulePattern(pattern)
      }
      field = value
    }

  private var pattern: MotorPattern2 = MotorPattern2()

  private val ringDrawable: Drawable? = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ring_1)
  /**
   * Computed once from the initial values: 1500 / 100 + 1 = 16 rings. Intensified timing does not
   * resize it, so once all 16 are out, poll returns null and that pulse draws nothing.
   */
  private val ringCount: Int = (pulseDuration / pulseInterval).toInt() + 1
  private val ringPool: ArrayBlockingQueue<ImageView>
  private val subscriptions = CompositeDisposable()

  init {
    clipToPadding = false
    clipChildren = false

    val views = ArrayList<ImageView>(ringCount)

    repeat(ringCount) {
      val imageView = createRingView()
      addView(imageView)
      views.add(imageView)
    }

    // The fair queue starts full with the hidden rings just added as children.
    ringPool = ArrayBlockingQueue<ImageView>(ringCount, true, views)
  }

  private fun createRingView(): ImageView {
    return ImageView(context).apply {
      setImageDrawable(ringDrawable)
      visibility = View.GONE
    }
  }

  private fun createFadeAnimation(duration: Long): Animation {
    return AlphaAnimation(1f, 0f).apply { setDuration(duration) }
  }

  private fun createRotateAnimation(duration: Long): Animation {
    return RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
        0.5f).apply {
      repeatCount = Animation.INFINITE
      setDuration(duration)
    }
  }

  private fun createScaleAnimation(duration: Long, toScale: Float): Animation {
    return ScaleAnimation(minScale, toScale, minScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply { setDuration(duration) }
  }

  private fun animateRing(ringView: ImageView, duration: Long, scale: Float) {
    ringView.visibility = View.VISIBLE

    val animationSet = AnimationSet(true).apply {
      interpolator = LinearInterpolator()
    }
    // The ring goes back to the pool once it has faded out
    val fadeAnimation = createFadeAnimation(duration).apply {
      setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation?) {
          ringView.visibility = View.GONE
          ringPool.add(ringView)
        }

        override fun onAnimationRepeat(animation: Animation?) = Unit
        override fun onAnimationStart(animation: Animation?) = Unit
      })
    }
    animationSet.addAnimation(createRotateAnimation(duration))
    animationSet.addAnimation(createScaleAnimation(duration, scale))
    animationSet.addAnimation(fadeAnimation)

    ringView.startAnimation(animationSet)
  }

  private fun schedulePattern(pattern: MotorPattern2) {
    subscriptions.clear()

    val vibe = pattern.vibrate
    val boolReplayer = vibe.toList()
    val ticker = Observable.interval(pulseInterval, TimeUnit.MILLISECONDS)
    val boolTicker = Observable.fromIterable(boolReplayer)

    // Pairs each pattern step with a tick so that steps are emitted at the pulse interval
    val tickerAndPattern: Observable<Boolean> =
        Observable.zip(boolTicker, ticker, { vibe: Boolean, _: Long -> vibe }).observeOn(AndroidSchedulers.mainThread())

    val subscription =
        // a pattern with no steps runs once: repeating it would resubscribe without end
        (if (oneTimeExecution || boolReplayer.isEmpty()) tickerAndPattern else tickerAndPattern.repeat()).subscribe { vibrate ->
          if (vibrate) {
            ringPool.poll()?.let { ringView ->
              animateRing(ringView, pulseDuration, currentScale)
            }
          }
        }

    // Stored so an intensified change can reschedule the same pattern with new timing.
    this.pattern = pattern
    subscriptions.add(subscription)
  }

  fun setMotorPattern(motorPattern: List<Float>) {
    // Each float is truncated before the test, so 0.7 becomes false and 1.2 true.
    schedulePattern(MotorPattern2(*motorPattern.map { it.toInt() > 0 }.toBooleanArray()))
  }

  fun cancelPulses() {
    subscriptions.clear()
  }
}
