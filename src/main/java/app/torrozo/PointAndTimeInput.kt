/*
 * Input that pairs a target point with a time in seconds.
 */
package app.torrozo

import app.pipeline.Input
import app.graphics.Point

data class PointAndTimeInput(
    val target: Point,
    val seconds: Float,
) : Input
