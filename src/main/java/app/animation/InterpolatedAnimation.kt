/*
 * Pulls a point toward an input only when they are within threshold; the pull gets stronger as
 * they get closer, with its strength shaped by a path interpolator.
 */
package app.animation

import android.view.animation.Interpolator
import app.graphics.Point
import app.pipeline.Reducer

class InterpolatedAnimation(
    private val strength: Float,
    private val threshold: Float,
    private val interpolator: Interpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.4f, 0.8f, 0.2f, 1f)
) : Reducer<Point, Point> {
    private val range = threshold * strength
    override fun reduce(data: Point, input: Point): Point {
        val distance = data.distanceFrom(input)
        if (distance > threshold) {
            return data
        }

        // Example: threshold 100 and strength 0.5 give range 50, so distance 80 yields diff 20 /
        // 50 = 0.4.
        val diff = (threshold - distance) / range

        return data.moveTowards(
            input,
            strength * interpolator.getInterpolation(diff)
        )
    }
}
