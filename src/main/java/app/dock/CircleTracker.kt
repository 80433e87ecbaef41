/*
 * Advances one satellite circle per frame. Its position follows the input point through the
 * calculator, starting from its own last position. Its rotation turns by dampening times the
 * elapsed seconds, and its start offset is carried over unchanged.
 */
package app.dock

import app.animation.SmoothFollower
import app.torrozo.PointAndTimeInput
import app.torrozo.SlaveCircleState
import app.graphics.Point
import app.pipeline.Pipeline
import app.pipeline.Reducer

internal class CircleTracker(
    startState: SlaveCircleState,
    dampening: Float,
    calculator: Reducer<Point, PointAndTimeInput> = SmoothFollower(25f)
) : Pipeline<SlaveCircleState, PointAndTimeInput>() {
    private var state: SlaveCircleState
    private val calculator: Reducer<Point, PointAndTimeInput>
    private val dampening: Float
    override val value: SlaveCircleState
        get() = state

    override fun process(input: PointAndTimeInput) {
        // With dampening 30 and 0.02 seconds, rotate is called with 0.6 for this frame.
        setState(
            SlaveCircleState(
                calculator.reduce(
                    value.position,
                    input
                ),
                value.startOffset,
                value.rotation.rotate(
                    dampening * input.seconds
                )
            )
        )
    }

    fun setState(state: SlaveCircleState) {
        this.state = state
    }

    /**
     * The properties are declared without initializers, so they are assigned here from the
     * constructor arguments.
     */
    init {
        this.state = startState
        this.calculator = calculator
        this.dampening = dampening
    }
}
