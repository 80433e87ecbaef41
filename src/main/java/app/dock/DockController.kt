/*
 * Turns touch and frame-tick events into the combined state of a draggable menu that snaps to one
 * of three dock points. Down and move events only set a free-moving target. An up event picks the
 * new dock from the logo hit flags and snaps the target to that dock's point. Each time-passed
 * tick advances the circles tracker first and then, for local ticks, the two logo trackers from
 * the circles' new position. Only the dock is held here; the rest of the state lives in the
 * trackers and is gathered on each read of value.
 */
package app.dock

import app.torrozo.BottomDrawableState
import app.torrozo.BottomLogoInput
import app.torrozo.DragCirclesInput
import app.torrozo.DragCirclesState
import app.torrozo.DraggableMenuState
import app.torrozo.PointAndTimeInput
import app.torrozo.TopDrawableState
import app.torrozo.TopDrawableState.TopLogoState
import app.torrozo.TopLogoInput
import app.torrozo.TouchEventInput
import app.torrozo.TouchEventInput.TimePassedInput
import app.torrozo.TouchEventInput.TouchEventInputDown
import app.torrozo.TouchEventInput.TouchEventInputMove
import app.torrozo.TouchEventInput.TouchEventInputUp
import app.graphics.DockPoint
import app.graphics.DockPoint.BOTTOM
import app.graphics.DockPoint.MIDDLE
import app.graphics.DockPoint.TOP
import app.graphics.Point
import app.pipeline.Pipeline
import app.pipeline.ResultCallback
import com.bradevik.mvrxble.models.MvDevice

class DockController(
    startDockPoint: DockPoint,
    private val topLogoPositionTracker: Pipeline<TopDrawableState, TopLogoInput>,
    private val bottomLogoPositionTracker: Pipeline<BottomDrawableState, BottomLogoInput>,
    private val draggableCirclesTracker: Pipeline<DragCirclesState, DragCirclesInput>,
    private val dockTopPoint: Point,
    private val dockBottomPoint: Point,
    private val dockMiddlePoint: Point,
    private val listener: ResultCallback,
    private val dockTopPositionOffset: Point,
    private val dockBottomPositionOffset: Point,
    mvDevice: MvDevice
) : Pipeline<DraggableMenuState, TouchEventInput>() {
    private var userDragging: Boolean = false
    private var dock: DockPoint = startDockPoint
    /**
     * Initialized by calling computeTarget, which reads dock and userDragging, so both must stay
     * declared above this line.
     */
    private var targetPosition: Point = computeTarget()
    /**
     * True only between a release and the next down or move event; it is passed to the circles
     * tracker with each tick.
     */
    private var snapToTarget: Boolean = true
    /**
     * Set to true by every drag target change. After a release it is true unless the dock is
     * MIDDLE.
     */
    private var notAtMiddle: Boolean = dock != MIDDLE

    /**
     * Raised by updateDock when the dock changes, and cleared once the listener has been told.
     */
    private var pendingDockNotify = false

    /**
     * A top hit wins over a bottom hit, and with neither the dock falls back to MIDDLE. A
     * notification is queued only when the result differs from the current dock.
     */
    private fun updateDock() {
        var newDock: DockPoint
        if (value.topDrawableState.logoState == TopLogoState.HIT) {
            newDock = TOP
        } else if (value.bottomDrawableState.isHit) {
            newDock = BOTTOM
        } else {
            newDock = MIDDLE
        }
        if (newDock != dock) {
            dock = newDock
            pendingDockNotify = true
        }
    }

    /**
     * Built anew on each read from the trackers' current values, so it reflects their latest
     * update.
     */
    override val value: DraggableMenuState
        get() = DraggableMenuState(
            draggableCirclesTracker.value,
            topLogoPositionTracker.value,
            bottomLogoPositionTracker.value,
            dock
        )

    /**
     * The circles count as near when their leading position lies within 3 units of the current
     * dock's target, including any dock offset.
     */
    private fun isNearDock() =
        draggableCirclesTracker.value.currentPosition.distanceTo(computeTarget()) < 3f

    /**
     * Settled means the top logo's alpha is not above zero, and the bottom logo is either visible
     * or also not above zero.
     */
    private fun isSettled() =
        !(topLogoPositionTracker.value.alpha.value > 0.0f) && (bottomLogoPositionTracker.value.isVisible || !(bottomLogoPositionTracker.value.alpha.value > 0.0f))

    override fun process(input: TouchEventInput) {
        // Move and down events only retarget, and nothing animates until a time-passed input
        // arrives.
        when (input) {
            is TouchEventInputMove -> {
                onDockChange(input)
            }
            is TouchEventInputDown -> {
                onDragStart(input)
            }
            is TouchEventInputUp -> {
                onDragEnd()
            }
            is TimePassedInput -> {
                onMove(input, input.isRemote)
            }
        }
    }

    /**
     * The docked offset applies only while resting at the bottom. During a drag the bare dock
     * point is used.
     */
    private fun getBottomOffset() =
        if (value.dockPoint == BOTTOM && !userDragging)
            dockBottomPositionOffset
        else
            Point(0f, 0f)

    /**
     * Follows the same rule as the bottom offset, applied to the top dock.
     */
    private fun getTopOffset(): Point {
        return if (value.dockPoint == TOP && !userDragging)
            dockTopPositionOffset
        else
            Point(0f, 0f)
    }

    /**
     * MIDDLE never gets an offset.
     */
    private fun computeTarget(): Point {
        return when (value.dockPoint) {
            TOP -> {
                dockTopPoint.plus(getTopOffset())
            }
            MIDDLE -> {
                dockMiddlePoint
            }
            BOTTOM -> {
                dockBottomPoint.plus(getBottomOffset())
            }
        }
    }

    private fun onDragStart(event: TouchEventInputDown) {
        userDragging = true
        setTarget(event.pointData)
    }

    private fun onDockChange(event: TouchEventInputMove) {
        setTarget(
            event.pointData
        )
    }

    /**
     * Any explicit target turns off snapping and counts as away from the middle, wherever the
     * point is.
     */
    private fun setTarget(k: Point) {
        targetPosition = k
        snapToTarget = false
        notAtMiddle = true;
    }

    /**
     * Order matters here: the circles move first, so both logos chase the circles' updated
     * position. Remote-triggered ticks advance only the circles and leave the logos as they were.
     */
    private fun onMove(
        event: TimePassedInput,
        isRemoteTriggered: Boolean
    ) {
        draggableCirclesTracker.update(
            DragCirclesInput(
                PointAndTimeInput(
                    targetPosition,
                    event.seconds
                ), snapToTarget, notAtMiddle
            )
        )
        if (!isRemoteTriggered) {
            topLogoPositionTracker.update(
                TopLogoInput(
                    PointAndTimeInput(
                        draggableCirclesTracker.value.currentPosition,
                        event.seconds
                    ), dock,
                    isNearDock(),
                    getTopOffset()
                )
            )
            // The bottom logo is shown for every dock except TOP.
            bottomLogoPositionTracker.update(
                BottomLogoInput(
                    PointAndTimeInput(
                        draggableCirclesTracker.value.currentPosition,
                        event.seconds
                    ), dock,
                    dock != TOP,
                    getBottomOffset()
                )
            )
        }

        // The listener fires once per dock change, and only after the circles come within reach of
        // the new dock. This can take several ticks.
        if (pendingDockNotify && isNearDock()) {
            pendingDockNotify = false;
            listener.onResult(dock)
        }
    }

    /**
     * userDragging is cleared before computeTarget runs, so the docked offset is included in the
     * new target.
     */
    private fun onDragEnd() {
        userDragging = false
        updateDock()
        targetPosition = computeTarget()
        snapToTarget = true
        notAtMiddle = (dock != MIDDLE)
    }

    /**
     * True when the circles sit at the dock and the logos have finished fading.
     */
    fun isReady(): Boolean {
        return isNearDock() && isSettled()
    }
}
