/*
 * State of one slave circle: its current position, its start offset and its rotation.
 */
package app.torrozo

import app.pipeline.State
import app.graphics.Point
import app.graphics.Rotation

data class SlaveCircleState(
    val position: Point,
    val startOffset: Point,
    val rotation: Rotation
) : State
