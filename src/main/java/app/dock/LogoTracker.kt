/*
 * Computes the top logo's drawable state each frame. The position comes from the calculator, given
 * startPosition plus the input offset and the tracked point. The alpha ramps with elapsed time.
 * The logo state reflects the device's connection state while docked at TOP with the circles
 * close. Otherwise it shows whether the logo lies within hitDistance of the tracked point.
 */
package app.dock

import app.animation.InterpolatedAnimation
import app.main.DeviceInfo
import app.torrozo.ConnectionState
import app.torrozo.TopDrawableState
import app.torrozo.TopDrawableState.TopLogoState
import app.torrozo.TopLogoInput
import app.graphics.DockPoint
import app.graphics.Point
import app.graphics.Scale
import app.pipeline.Pipeline
import app.pipeline.Reducer
import com.bradevik.mvrxble.models.MvDevice

class LogoTracker(
    startPosition: Point,
    private val hitDistance: Int,
    alphaUp: Float,
    alphaDown: Float,
    private val deviceInfoGetter: () -> DeviceInfo,
    private val calculator: Reducer<Point, Point> = InterpolatedAnimation(
        alphaUp,
        alphaDown
    )
) : Pipeline<TopDrawableState, TopLogoInput>() {
    private val startPosition = startPosition
    private val scale = 2f
    private var state =
        TopDrawableState(
            startPosition,
            Scale(1f),
            Scale(1f),
            TopLogoState.REGULAR
        )

    override val value: TopDrawableState
        get() = state

    override fun process(input: TopLogoInput) {
        val offsetTarget =
            startPosition.plus(input.offset)

        val nextPosition =
            calculator.reduce(
                offsetTarget,
                input.positionAndTime.target
            )

        // The logo state is judged from the new position, not the previous one.
        val logoState = computeLogoState(input, nextPosition)

        setState(
            TopDrawableState(
                nextPosition,
                computeForce(
                    input.positionAndTime.seconds,
                    input.viewDockPoint != DockPoint.BOTTOM
                ),
                input.labelAlpha,
                logoState
            )
        )
    }

    /**
     * The connection branch applies only while docked at TOP with the circles near. A playing
     * device maps to PAUSED, a paused one maps to PLAYING, and a disconnected one maps to a state
     * chosen by device model.
     */
    private fun computeLogoState(
        input: TopLogoInput,
        nextPosition: Point
    ) = if (input.viewDockPoint == DockPoint.TOP &&
        input.circlesCloseToDockPoint
    ) {
        when (deviceInfoGetter().connectionState) {
            ConnectionState.DISCONNECTED -> {
                disconnectedStateFor(deviceInfoGetter().device)
            }
            ConnectionState.CONNECTED_PLAYING -> {
                TopLogoState.PAUSED
            }
            ConnectionState.CONNECTED_PAUSED -> {
                TopLogoState.PLAYING
            }
        }
    } else {
        // Otherwise the result is HIT when the new position lies closer than hitDistance to the
        // tracked point. DockController's updateDock reads HIT as the cue to dock at TOP.
        val hit = nextPosition.hitDistanceTo(input.positionAndTime.target) < hitDistance
        if (hit) {
            TopLogoState.HIT
        } else {
            TopLogoState.REGULAR
        }
    }

    /**
     * Some models share one disconnected state. The when has no else branch, so any new MvDevice
     * value must be added here before this compiles.
     */
    private fun disconnectedStateFor(device: MvDevice): TopLogoState {
        return when (device) {
            MvDevice.CRESCENDO,
            MvDevice.CRESCENDO_2 -> TopLogoState.CRESCENDO_DISCONNECTED
            MvDevice.TENUTO,
            MvDevice.TENUTO_2 -> TopLogoState.TENUTO_DISCONNECTED
            MvDevice.TENUTO_MINI -> TopLogoState.TENUTO_MINI_DISCONNECTED
            MvDevice.POCO -> TopLogoState.POCO_DISCONNECTED
            MvDevice.LEGATO -> TopLogoState.LEGATO_DISCONNECTED
            MvDevice.MOLTO -> TopLogoState.MOLTO_DISCONNECTED
            MvDevice.REMOTE -> TopLogoState.REMOTE_DISCONNECTED
        }
    }

    /**
     * Alpha rises by 2 per second unless the dock is BOTTOM, where it falls instead. With 0.05
     * seconds the step is 0.1.
     */
    private fun computeForce(seconds: Float, hidden: Boolean): Scale {
        val m = scale * seconds
        return if (hidden) state.alpha.increase(m) else state.alpha.decrease(m)
    }

    fun setState(state: TopDrawableState) {
        this.state = state
    }
}
