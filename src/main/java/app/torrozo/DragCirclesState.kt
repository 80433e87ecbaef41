/*
 * Drag circle state. connectionState is a var that defaults to DISCONNECTED, so unlike the other
 * fields it can be reassigned in place.
 */
package app.torrozo

import app.pipeline.State
import app.graphics.Point

data class DragCirclesState(
    val currentPosition: Point,
    val currentScale: Float,
    val slaveCircles: List<SlaveCircleState>,
    val topLogoState: TopDrawableState.TopLogoState,
    var connectionState: ConnectionState = ConnectionState.DISCONNECTED
) : State
