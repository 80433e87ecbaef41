/*
 * Drives one leading point and four chained satellite circles that follow a dragged target.
 * Construction places the satellites on a ring of the given radius around the start point. Each
 * satellite is wrapped in its own CircleTracker with a random rotation dampening. Each process
 * call moves the leading position toward the target and eases the group scale between minScale and
 * 1. It then updates the satellites in order, so each one follows the one before it. The top logo
 * and connection states are read through the getters on every frame.
 */
package app.dock

import app.animation.SmoothFollower
import app.torrozo.ConnectionState
import app.torrozo.DragCirclesInput
import app.torrozo.DragCirclesState
import app.torrozo.PointAndTimeInput
import app.torrozo.SlaveCircleState
import app.torrozo.TopDrawableState.TopLogoState
import app.graphics.Angle
import app.graphics.Point
import app.pipeline.Pipeline
import app.pipeline.Reducer
import java.util.Random
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class CirclesTracker(
    startPoint: Point,
    private val radius: Int,
    private var minScale: Float,
    private val connectionStateGetter: () -> ConnectionState,
    private val topLogoStateGetFunction: () -> TopLogoState,
    private val calculator: Reducer<Point, PointAndTimeInput> = SmoothFollower(),
    private val random: Random = Random()
) : Pipeline<DragCirclesState, DragCirclesInput>() {
    /**
     * These two values bound the random dampening given to each CircleTracker, which is drawn from
     * 25 up to but not including 45. They do not set circle sizes.
     */
    private val maxRadius = 45f
    private val minRadius = 25f
    /**
     * Sets the rate of the per-frame scale change used by computeScale.
     */
    private val scaleFactor = 3f
    private val circleCount = 4

    private var state: DragCirclesState
    private val circles: Array<CircleTracker>

    /**
     * state must be assigned before createCircles runs, because createCircles reads the satellite
     * states back out of it.
     */
    init {
        val circles = Array(circleCount) { i: Int ->
            createCircle(
                i,
                startPoint
            )
        }.toList()
        state = DragCirclesState(
            startPoint,
            1f,
            circles,
            topLogoStateGetFunction()
        )
        this.circles = createCircles()
    }

    private fun createCircles(): Array<CircleTracker> {
        return Array(circleCount) { i: Int ->
            CircleTracker(
                state.slaveCircles[i],
                (random.nextFloat() *
                        (maxRadius - minRadius) + minRadius)
            )
        }
    }

    private fun createCircle(
        i: Int,
        point: Point
    ): SlaveCircleState {
        // For four circles this gives 0, 90, 180 and 270. cos and sin take it in radians; the
        // stored Angle keeps degrees.
        val angle = i.toFloat() / circleCount * 360
        val pointOffset =
            Point(
                cos(Math.toRadians(angle.toDouble())).toFloat() * radius,
                sin(Math.toRadians(angle.toDouble())).toFloat() * radius
            )
        return SlaveCircleState(
            point,
            pointOffset,
            Angle(angle)
        )
    }

    /**
     * Scaling down multiplies by 1 minus 3 times seconds and never drops below minScale. Scaling
     * up multiplies by 1 plus 3 times seconds and never exceeds 1. From 1.0 with 0.1 seconds and
     * minScale 0.8, scaling down gives 0.7, which is clamped to 0.8. From 0.5, scaling up gives
     * 0.65. Past a third of a second the down factor turns negative, and the clamp returns
     * minScale.
     */
    private fun computeScale(input: DragCirclesInput): Float {
        var result: Float
        if (input.isScaleDown) {
            result =
                if (state.currentScale <= minScale) minScale else max(
                    state.currentScale * (1 -
                            scaleFactor * input.target.seconds),
                    minScale
                )
        } else {
            result =
                if (state.currentScale >= 1f) 1f else min(
                    state.currentScale * (1 + scaleFactor * input.target.seconds),
                    1f
                )
        }
        return result
    }

    /**
     * Array fills its indexes in order, so when satellite i runs, satellite i-1 already holds this
     * frame's position. The first satellite chases the target itself, and the rest form a trailing
     * chain.
     */
    private fun computeCircleStates(input: PointAndTimeInput): Array<SlaveCircleState> {
        // update slave positions
        return Array(
            circleCount,
            init = { i: Int ->
                if (i == 0)
                    circles[i].update(input)
                else
                    circles[i].update(
                        PointAndTimeInput(
                            circles[i - 1].value.position, input.seconds
                        )
                    )
            })
    }

    override val value: DragCirclesState
        get() = state

    /**
     * The leading position steps from its own last value toward the target, while each satellite
     * steps from its own position inside its tracker.
     */
    override fun process(input: DragCirclesInput) {
        setState(
            DragCirclesState(
                calculator.reduce(
                    state.currentPosition,
                    input.target
                ),
                computeScale(input),
                computeCircleStates(input.target).toList(),
                topLogoStateGetFunction(),
                connectionStateGetter()
            )
        )
    }

    fun setState(state: DragCirclesState) {
        this.state = state
    }
}
