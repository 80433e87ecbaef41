/*
 * Draws a device preview whose layout and motor count come from the mode style attribute, and
 * turns touches into a stream of pressed motor indexes. Each touch event hit-tests the raw point
 * against every motor's visible rect, sets its intensified flag, then emits the intensified
 * indexes on motorBoostObservable. The other public methods reach each motor's pulse child to set
 * patterns, one-time playback or stop. Attributes are read before inflation because mode picks the
 * layout.
 */
package com.bradevik.android.customviews.preview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import devices.deviceFromRealmId
import devices.vibeCount

import io.reactivex.Observable

import com.bradevik.bradevik.R

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.view_crescendo_preview.view.*

class PreviewView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

  private var mode: Int = 0
  private val visibleRect = Rect()
  private var touchEnabled: Boolean = true
  // -1 means not computed yet; isTouchingMotor fills it on the first touch.
  private var windowOffset = -1

  private val motorBoostPublish = PublishSubject.create<List<Int>>()

  val motorBoostObservable: Observable<List<Int>> = motorBoostPublish.hide()

  private val motorViews: Array<MotorView>

  init {
    readStyleAttributes(attributeSet)
    inflatePreviewLayout()
    clipChildren = false
    clipToPadding = false

    // Only the first vibeCount motors are tracked, so emitted indexes and setMotorPattern entries
    // count from motor_0; any other count leaves the array empty and touches emit empty lists.
    motorViews = when (deviceFromRealmId(mode).vibeCount()) {
      1 -> arrayOf<MotorView>(motor_0)
      2 -> arrayOf<MotorView>(motor_0, motor_1)
      3 -> arrayOf<MotorView>(motor_0, motor_1, motor_2)
      4 -> arrayOf<MotorView>(motor_0, motor_1, motor_2, motor_3)
      5 -> arrayOf<MotorView>(motor_0, motor_1, motor_2, motor_3, motor_4)
      6 -> arrayOf<MotorView>(motor_0, motor_1, motor_2, motor_3, motor_4, motor_5)
      else -> arrayOf()
    }
  }

  // Vertical distance between screen and window coordinates, used to map raw touch points
  private fun computeWindowOffset(): Int {
    val loc1 = IntArray(2)
    val loc2 = IntArray(2)

    motor_0.getLocationInWindow(loc1)
    motor_0.getLocationOnScreen(loc2)

    // Example: motor_0 at window y 100 and screen y 163 gives an offset of 63.
    return loc2[1] - loc1[1]
  }

  private fun inflatePreviewLayout() {
    when (mode) {
      0, 3 -> inflate(context, R.layout.view_crescendo_preview, this)
      1 -> inflate(context, R.layout.view_tenuto_preview, this)
      2 -> inflate(context, R.layout.view_poco_preview, this)
      4 -> inflate(context, R.layout.view_tenuto_2_preview, this)
      5 -> inflate(context, R.layout.view_tenuto_mini_preview, this)
      6 -> inflate(context, R.layout.view_legato_preview, this)
      7 -> inflate(context, R.layout.view_coda_preview, this)
    }
    computeWindowOffset()
  }

  private fun isTouchingMotor(event: MotionEvent, motorView: MotorView): Boolean {
    if (windowOffset == -1) windowOffset = computeWindowOffset()
    motorView.getGlobalVisibleRect(visibleRect)
    // Raw coordinates are screen-based while the global visible rect is in window terms; rawY 500
    // with offset 63 is tested as 437.
    return visibleRect.contains(event.rawX.toInt(), event.rawY.toInt() - windowOffset)
  }

  private fun getIntensifiedIndexes(): List<Int> {
    val results = mutableListOf<Int>()

    motorViews.forEachIndexed { index, motorView ->
      if (motorView.intensified) {
        results.add(index)
      }
    }

    return results
  }

  private fun readStyleAttributes(attributeSet: AttributeSet?) {
    val typedArray =
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.PreviewView, 0, 0)

    try {
      mode = typedArray.getInteger(0, 0)
      touchEnabled = typedArray.getBoolean(1, true)
    } finally {
      typedArray.recycle()
    }
  }

  fun stopPulsing() {
    motorViews.forEach { motorView -> motorView.findViewById<PulsingMotorView>(R.id.pulse).cancelPulses() }
  }

  fun disableTouch() {
    touchEnabled = false
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    if (touchEnabled) {
      motorViews.forEach { motorView ->
        motorView.intensified =
            event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL &&
                isTouchingMotor(event, motorView)
      }
      motorBoostPublish.onNext(getIntensifiedIndexes())
      return true
    }
    return false
  }

  fun setMotorPattern(motorPattern: List<List<Float>>) {
    motorViews.forEachIndexed { index, motorView ->
      motorView.findViewById<PulsingMotorView>(R.id.pulse).setMotorPattern(motorPattern[index])
    }
  }

  fun enableOneTimeExecution() {
    motorViews.forEach { motorView ->
      motorView.findViewById<PulsingMotorView>(R.id.pulse).oneTimeExecution = true
    }
  }
}
