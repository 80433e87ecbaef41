package app.animation

import app.torrozo.PointAndTimeInput
import app.graphics.Point
import app.pipeline.Reducer
import kotlin.math.min

class SmoothFollower(
    private var rate: Float = 10f
) : Reducer<Point, PointAndTimeInput> {
    /**
     * If the distance to the target is less than [SNAP_THRESHOLD], snap onto the target,
     * otherwise smooth-follow the target.
     */
    override fun reduce(data: Point, input: PointAndTimeInput): Point {
        if (data.distanceTo(input.target) < SNAP_THRESHOLD) {
            return input.target
        } else {
            // Fraction of the gap covered this step, e.g. 0.05 s at rate 10 gives 0.5. Clamped at
            // 1 so a long frame lands on the target without overshooting.
            val alpha: Float = min(input.seconds * rate, 1f)
            return Point(
                lerp(data.x, input.target.x, alpha),
                lerp(data.y, input.target.y, alpha)
            )
        }
    }

    private fun lerp(a: Float, b: Float, f: Float) = a + (b - a) * f

    companion object {
        const val SNAP_THRESHOLD = 3f
    }
}
