/*
 * Runs tapHandler on a confirmed single tap that lands strictly within tapRadius of centerPoint.
 */
package app.pipeline

import android.view.GestureDetector
import android.view.MotionEvent
import app.graphics.Point

class TapListener(
        private val centerPoint: Point,
        private val tapRadius: Int,
        private val tapHandler: () -> Unit
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (centerPoint.distanceTo(e.x, e.y) < tapRadius) {
            tapHandler()
        }
        // Reports every confirmed tap as handled, even one outside the radius.
        return true
    }
}
