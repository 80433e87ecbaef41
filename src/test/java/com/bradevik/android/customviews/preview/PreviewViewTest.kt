/*
 * Puts a PreviewView in an activity and presses the centre of motor_0 through the window's decor
 * view. It then cancels the touch instead of lifting it and checks that motorBoostObservable
 * emitted two lists: one boosting motor 0, then an empty one.
 */
package com.bradevik.android.customviews.preview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bradevik.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Motor boost: a touch that the page swipe takes over (a cancel) lets the motor go, as a release does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreviewViewTest {

    @Test
    fun aCancelledTouchLetsTheMotorGo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val preview = PreviewView(activity)
        activity.setContentView(preview)
        // Idling the main looper lets layout run, so motor_0 has a window position and size before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val boosts = preview.motorBoostObservable.test()

        val motor = preview.findViewById<View>(R.id.motor_0)
        val at = IntArray(2).also { motor.getLocationInWindow(it) }
        // The centre of motor_0 in window coordinates, so the touch lands inside it.
        val x = at[0] + motor.width / 2f
        val y = at[1] + motor.height / 2f
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, x, y, 0))

        // The empty list after [0] is the motor being let go by the cancel.
        assertEquals(listOf(listOf(0), emptyList<Int>()), boosts.values())
    }
}
