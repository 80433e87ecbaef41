/*
 * Shows one editable vibe part as a tap-and-hold control. A tap cycles the pattern, and holding
 * steps the intensity up once a second until release. The currentPattern setter swaps the pattern
 * icon and shape and drives currentIntensity when moving to or from PATTERN_ZERO. Through
 * patternIconRes it also pushes events into a PublishSubject, which callers reach via
 * getSingleOnboardingEventsSubject. The hold loop lives in progressDisposable: release stops it
 * and emits Failure after a long press, and detaching also stops it, while motor frames pass
 * straight through to the child pulsing view.
 */
package com.bradevik.android.customviews.createpreview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.bradevik.R
import ids.ViewIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import app.vibes.motor.MotorPattern2
import app.state2.SealedState as OnboardingEvent
import java.util.concurrent.TimeUnit

class CreateMotorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Gap between intensity steps while the press is held.
     */
    private val progressDelayMillis = 1000L
    /**
     * Sentinel that patternIconRes returns for PATTERN_ZERO, meaning both icon and shape are
     * cleared.
     */
    private val noPatternIconRes = -1
    /**
     * Handle to the pending delayed step of the hold loop; it starts empty, so disposing it before
     * any long press is a no-op.
     */
    private var progressDisposable: Disposable = Disposables.empty()
    private val singleOnboardingEventsSubject: PublishSubject<OnboardingEvent> = PublishSubject.create()

    /**
     * Being a PublishSubject, it delivers only to observers subscribed at the time of onNext;
     * earlier events are not replayed.
     */
    fun getSingleOnboardingEventsSubject(): PublishSubject<OnboardingEvent> {
        return singleOnboardingEventsSubject
    }

    /**
     * Set when a long press starts, even on PATTERN_ZERO, and cleared on the next ACTION_UP, which
     * is where Failure is emitted.
     */
    private var pendingLongPress = false

    init {
        inflate(context, R.layout.view_create_motor, this)
        clipChildren = false
        clipToPadding = false
        isLongClickable = true
        // A tap moves to the next pattern, wrapping to PATTERN_ZERO after the last.
        setOnClickListener {
            currentPattern = nextPattern(currentPattern)
        }

        // Returning true consumes the long click so no tap fires on release; passing false starts
        // the loop without an immediate step, so the first increase comes one delay later.
        setOnLongClickListener {
            pendingLongPress = true
            progressIntensity(false)
            return@setOnLongClickListener true
        }

        // Returns false so the event still reaches onTouchEvent, which stops the loop and lets the
        // base class detect clicks.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && pendingLongPress) {
                pendingLongPress = false
                singleOnboardingEventsSubject.onNext(OnboardingEvent.Failure())
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Initial value does not run the setter, so the icon, shape and intensity views keep their
     * layout state until the first assignment.
     */
    var currentPattern: CreatedVibePartPatterns = CreatedVibePartPatterns.PATTERN_ZERO
        set(value) {
            val iconRes = patternIconRes(value)
            if (iconRes == noPatternIconRes) {
                findViewById<ImageView>(ViewIds.patternIcon).setImageDrawable(null)
                findViewById<ImageView>(ViewIds.vibeShape).setImageDrawable(null)
            } else {
                findViewById<ImageView>(ViewIds.patternIcon).setImageResource(iconRes)
                findViewById<ImageView>(ViewIds.vibeShape).setImageResource(R.drawable.vibe_shape)
            }
            // Reads the old value before field is overwritten; e.g. PATTERN_ZERO to FAST_PULSE
            // sets INTENSITY_3, while FAST_PULSE to RAMP leaves intensity untouched.
            if (field == CreatedVibePartPatterns.PATTERN_ZERO) currentIntensity = CreatedVibePartIntensity.INTENSITY_3
            field = value
            if (value == CreatedVibePartPatterns.PATTERN_ZERO) currentIntensity = CreatedVibePartIntensity.INTENSITY_0
        }

    var currentIntensity: CreatedVibePartIntensity = CreatedVibePartIntensity.INTENSITY_0
        set(value) {
            // Opacity grows linearly with ordinal: ordinal 0 gives 0.1, ordinal 3 gives 0.1 + 0.9
            // = 1.0.
            findViewById<ImageView>(ViewIds.vibeShape).alpha = 0.1f + value.ordinal * 0.3f
            findViewById<ImageView>(ViewIds.intensityIndicator).setImageResource(
                when (value) {
                    CreatedVibePartIntensity.INTENSITY_0 -> R.drawable.intesity_0
                    CreatedVibePartIntensity.INTENSITY_1 -> R.drawable.intesity_1
                    CreatedVibePartIntensity.INTENSITY_2 -> R.drawable.intesity_2
                    CreatedVibePartIntensity.INTENSITY_3 -> R.drawable.intesity_3
                }
            )
            field = value
        }

    /**
     * Cycles through the enum in declaration order; one past the last constant wraps to
     * PATTERN_ZERO.
     */
    private fun nextPattern(patterns: CreatedVibePartPatterns): CreatedVibePartPatterns {
        val index = patterns.ordinal + 1
        return if (index >= CreatedVibePartPatterns.values().size) CreatedVibePartPatterns.PATTERN_ZERO else CreatedVibePartPatterns
            .values()[index]
    }

    // Steps the intensity up once per delay for as long as the press lasts.
    private fun progressIntensity(shouldGo: Boolean) {
        // A long press on PATTERN_ZERO shows nothing and starts no loop.
        if (currentPattern == CreatedVibePartPatterns.PATTERN_ZERO) return
        findViewById<ImageView>(ViewIds.intensityIndicator).visibility = View.VISIBLE
        if (shouldGo)
            // Only the delayed calls advance; getNext decides what happens past the highest level.
            currentIntensity = currentIntensity.getNext()
        // Each step schedules the next one on the main thread and replaces the handle, so
        // disposing progressDisposable cancels the pending step and ends the loop.
        progressDisposable = Observable.just(true)
            .delay(progressDelayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                progressIntensity(true)
            }
    }

    /**
     * Forwards each motor frame to the pulsing child, which decides whether to emit a ring.
     */
    fun updateMotorPattern(motorPattern: MotorPattern2) {
        findViewById<CreatePulsingMotorView>(ViewIds.pulsingMotor).onMotorPattern(motorPattern)
    }

    /**
     * Besides mapping to a drawable, it emits Loading for FAST_PULSE and Success for RAMP, so
     * every assignment of those patterns through currentPattern sends an event.
     */
    private fun patternIconRes(patterns: CreatedVibePartPatterns) = when (patterns) {
        CreatedVibePartPatterns.PATTERN_ZERO -> noPatternIconRes
        CreatedVibePartPatterns.FAST_PULSE -> {
            singleOnboardingEventsSubject.onNext(OnboardingEvent.Loading)
            R.drawable.ic_vibe_pattern_fast_pulse
        }
        CreatedVibePartPatterns.RAMP -> {
            singleOnboardingEventsSubject.onNext(OnboardingEvent.Success)
            R.drawable.ic_vibe_pattern_ramp
        }
        CreatedVibePartPatterns.SMOOTH_RISE_OR_FALL -> R.drawable.ic_vibe_pattern_smooth_rise
        CreatedVibePartPatterns.HALF_SINE -> R.drawable.ic_vibe_pattern_half_sine
        CreatedVibePartPatterns.SHOT_PULSE -> R.drawable.ic_vibe_pattern_shot_and_pulse
        CreatedVibePartPatterns.SHOT_AND_RAMP -> R.drawable.ic_vibe_pattern_shot_and_ramp
        CreatedVibePartPatterns.PATTERN_ONE -> R.drawable.ic_vibe_pattern_a
        CreatedVibePartPatterns.SMOOTH_RISE -> R.drawable.ic_vibe_pattern_b
        CreatedVibePartPatterns.SMOOTH_FALL -> R.drawable.ic_vibe_pattern_c
        CreatedVibePartPatterns.FAST_FALL -> R.drawable.ic_vibe_pattern_d
        CreatedVibePartPatterns.FAST_INCREASING_PULSE -> R.drawable.ic_vibe_pattern_e
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the hold loop so no delayed step touches the views once the view leaves the
        // window.
        progressDisposable.dispose()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Any release or cancel hides the indicator and ends the hold loop; the base class
            // still processes the event for click and long-click detection.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                findViewById<ImageView>(ViewIds.intensityIndicator).visibility = View.INVISIBLE
                progressDisposable.dispose()
            }
        }
        return super.onTouchEvent(event)
    }
}
