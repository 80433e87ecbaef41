package app.pipeline

import android.view.GestureDetector
import android.view.MotionEvent
import w8.Action
import y3.Point

class TapListener(
        private val centerPoint: Point,
        private val tapRadius: Int,
        private val tapHandler: Action<Unit>
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Only taps strictly closer than tapRadius fire the handler. A tap exactly on the radius
        // does not.
        if (centerPoint.distanceTo(e.x, e.y) < tapRadius) {
            tapHandler.perform()
        }
        // Returns true for every confirmed tap, inside the radius or not.
        return true
    }
}
