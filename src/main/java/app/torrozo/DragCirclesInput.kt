/*
 * Input that drives the drag circles toward a timed target, with rotation and scale-down flags.
 */
package app.torrozo

import app.pipeline.Input

data class DragCirclesInput(
    val target: PointAndTimeInput,
    val rotation: Boolean,
    val isScaleDown: Boolean,
): Input
