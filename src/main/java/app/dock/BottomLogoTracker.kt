/*
 * Tracks the bottom logo's drawable state frame by frame. Each process call moves the logo through
 * the calculator toward the tracked point, ramps its alpha scale up or down with elapsed time, and
 * marks it hit when it is close enough. The state starts at startPosition with full scale, visible
 * and not hit, and setState replaces it outright.
 */
package app.dock

import app.animation.InterpolatedAnimation
import app.pipeline.Pipeline
import app.pipeline.Reducer
import app.torrozo.BottomDrawableState
import app.torrozo.BottomLogoInput
import app.graphics.Point
import app.graphics.Scale

class BottomLogoTracker(
    private val startPosition: Point,
    private val hitDistance: Int,
    alphaUp: Float,
    alphaDown: Float,
    private val calculator: Reducer<Point, Point> = InterpolatedAnimation(
        alphaUp,
        alphaDown
    )
) : Pipeline<BottomDrawableState, BottomLogoInput>() {
    private val scale = 2f
    private var state =
        BottomDrawableState(startPosition, Scale(1f), true, false, Scale(1f))

    override val value: BottomDrawableState
        get() = state

    /**
     * The reduce call gets startPosition plus the input offset, not the previous position,
     * together with the tracked target point.
     */
    override fun process(input: BottomLogoInput) {
        val nextPosition = calculator.reduce(
            startPosition.plus(input.offset),
            input.positionAndTime.target
        )
        state = BottomDrawableState(
            nextPosition,
            computeForce(
                input.positionAndTime.seconds,
                input.visible
            ),
            input.visible,
            nextPosition.hitDistanceTo(input.positionAndTime.target) < hitDistance,
            input.labelAlpha
        )
    }

    /**
     * The step is 2 per second of elapsed time, so at 0.016 seconds the current alpha moves by
     * 0.032: up while visible, down otherwise.
     */
    private fun computeForce(seconds: Float, up: Boolean): Scale {
        val m = scale * seconds
        return if (up) state.alpha.increase(m) else state.alpha.decrease(m)
    }

    fun setState(state: BottomDrawableState) {
        this.state = state
    }
}
