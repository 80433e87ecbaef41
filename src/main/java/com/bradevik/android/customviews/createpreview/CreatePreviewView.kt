/*
 * Shows a device-specific preview of vibration motors, choosing its layout and motor count from an
 * integer device-ordinal attribute. Construction must run in order: the attribute is read, the
 * matching layout is inflated, then the motor views are looked up through the view cache and their
 * onboarding events are merged into one subject. Callers then push patterns into the motors, read
 * the combined pattern and intensity as a part, and observe the merged onboarding events, which
 * are deduplicated and spaced out in time.
 */
package com.bradevik.android.customviews.createpreview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject
import app.state2.SealedState
import app.vibes.motor.MotorPattern2
import java.util.concurrent.TimeUnit
import common.DeviceHelper
import common.StyleableIds
import ids.ViewIds

class CreatePreviewView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Ordinal into MvDevice, set once from attributes; every device-dependent choice below derives
   * from it.
   */
  private var deviceOrdinal: Int = 0
  private val motorViews: Array<CreateMotorView>
  private val onboardingEventsSubject: PublishSubject<SealedState> = PublishSubject.create()

  val viewCache = mutableMapOf<Int, View>()

  init {
    readAttributes(attrs)
    inflateLayout()
    // The motor count picks how many cached views are taken, in order: a count of 3 yields
    // motorView1 to motorView3. Any count outside 1 to 6 yields an empty array, so part then
    // reports no motors.
    motorViews = when (DeviceHelper.motorCount(DeviceHelper.deviceForOrdinal(deviceOrdinal))) {
      1 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView
      )
      2 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView,
        findCachedView(ViewIds.motorView2) as CreateMotorView
      )
      3 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView,
        findCachedView(ViewIds.motorView2) as CreateMotorView,
        findCachedView(ViewIds.motorView3) as CreateMotorView
      )
      4 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView,
        findCachedView(ViewIds.motorView2) as CreateMotorView,
        findCachedView(ViewIds.motorView3) as CreateMotorView,
        findCachedView(ViewIds.motorView4) as CreateMotorView
      )
      5 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView,
        findCachedView(ViewIds.motorView2) as CreateMotorView,
        findCachedView(ViewIds.motorView3) as CreateMotorView,
        findCachedView(ViewIds.motorView4) as CreateMotorView,
        findCachedView(ViewIds.motorView5) as CreateMotorView
      )
      6 -> arrayOf(
        findCachedView(ViewIds.motorView1) as CreateMotorView,
        findCachedView(ViewIds.motorView2) as CreateMotorView,
        findCachedView(ViewIds.motorView3) as CreateMotorView,
        findCachedView(ViewIds.motorView4) as CreateMotorView,
        findCachedView(ViewIds.motorView5) as CreateMotorView,
        findCachedView(ViewIds.motorView6) as CreateMotorView
      )
      else -> emptyArray()
    }
    bindMotorEvents()
    // Lets the motor views draw past this layout's bounds and padding.
    clipChildren = false
    clipToPadding = false
  }

  // Forwards the onboarding events of every motor view into one subject.
  private fun bindMotorEvents() {
    motorViews.forEach {
      // The subject subscribes as an observer, so a completion or error from any one motor stream
      // also ends the merged stream for all of them.
      it.getSingleOnboardingEventsSubject().subscribe(onboardingEventsSubject)
    }
  }

  // Re-emits each event through a 700 ms timed source.
  private object DebounceFilter : Function1<SealedState, ObservableSource<out SealedState>> {
    override fun invoke(event: SealedState): ObservableSource<out SealedState> {
      return Observable.just(event).delay(700L, TimeUnit.MILLISECONDS)
    }
  }

  private fun inflateLayout() {
    // Indexing values() throws for an out-of-range ordinal; devices not listed here inflate no
    // layout.
    when (MvDevice.values()[deviceOrdinal]) {
      MvDevice.CRESCENDO,
      MvDevice.CRESCENDO_2 -> inflate(context, R.layout.view_create_preview_crescendo, this)
      MvDevice.TENUTO -> inflate(context, R.layout.view_create_preview_tenuto, this)
      MvDevice.POCO -> inflate(context, R.layout.view_create_preview_poco, this)
      MvDevice.TENUTO_2 -> inflate(context, R.layout.view_create_preview_tenuto_2, this)
      MvDevice.TENUTO_MINI -> inflate(context, R.layout.view_create_preview_tenuto_mini, this)
      MvDevice.LEGATO -> inflate(context, R.layout.view_create_preview_legato, this)
      MvDevice.MOLTO -> inflate(context, R.layout.view_create_preview_molto, this)
      else -> Unit
    }
  }

  private fun readAttributes(attrs: AttributeSet?) {
    context.theme
      .obtainStyledAttributes(attrs, StyleableIds.createPreviewView, 0, 0)
      .apply {
        try {
          // Falls back to ordinal 0 when the attribute is absent.
          deviceOrdinal = getInteger(0, 0)
        } finally {
          recycle()
        }
      }
  }

  fun resetPatterns() {
    motorViews.forEach {
      it.currentPattern = CreatedVibePartPatterns.PATTERN_ZERO
    }
  }

  /**
   * Patterns map to motors by position: a shorter array leaves the remaining motors unchanged, and
   * a longer one throws an index error.
   */
  fun setVibesPatterns(array: Array<CreatedVibePartPatterns>) {
    array.forEachIndexed { index, pattern ->
      motorViews[index].currentPattern = pattern
    }
  }

  fun setMotorPatterns(vararg motorPattern: MotorPattern2) {
    val NUMBER_OF_MOTORS_IN_DEVICE = DeviceHelper.motorCount(DeviceHelper.deviceForOrdinal(deviceOrdinal))
    // A 2-motor device given 3 patterns fails here with IllegalArgumentException before any motor
    // is updated.
    require(motorPattern.size == NUMBER_OF_MOTORS_IN_DEVICE) { "motorPattern size not equal NUMBER_OF_MOTORS_IN_DEVICE" }
    motorViews.forEachIndexed { ind, motorView ->
      motorView.updateMotorPattern(motorPattern[ind])
    }
  }

  /**
   * Rebuilt on every read from the motors' current state; the intensities are wrapped as the only
   * row of an outer array.
   */
  val part: CreatedVibePart get() {
    return CreatedVibePart(
      motorViews.map { it.currentPattern }.toTypedArray(),
      arrayOf(motorViews.map { it.currentIntensity }.toTypedArray()),
      DeviceHelper.deviceForOrdinal(deviceOrdinal)
    )
  }

  /**
   * Each read builds a new chain with its own distinct set, so an event equal to any earlier one
   * is dropped for that subscriber's lifetime. concatMap waits out each 700 ms delay before
   * starting the next, so three events arriving at once come out at 700, 1400 and 2100 ms. Idle is
   * emitted first, with no delay.
   */
  val onboardingEvents: Observable<SealedState> get() =
    onboardingEventsSubject.distinct()
      .concatMap(DebounceFilter)
      .startWith(SealedState.Idle)

  // Looks up a child view by id and caches the result.
  fun findCachedView(id: Int): View? = viewCache[id]
    ?: findViewById<View>(id)?.also {
      // Only found views are stored, so a missing id is searched again on every call.
      viewCache[id] = it
    }

}
