/*
 * Input for moving the bottom logo to a timed target; labelAlpha defaults to 1 only at
 * DockPoint.MIDDLE, and to 0 otherwise.
 */
package app.torrozo

import app.pipeline.Input
import app.graphics.Alpha
import app.graphics.DockPoint
import app.graphics.Point

data class BottomLogoInput(
    val positionAndTime: PointAndTimeInput,
    val viewDockPoint: DockPoint,
    val visible: Boolean,
    val offset: Point = Point(0.0f, 0.0f),
    val labelAlpha: Alpha = if (viewDockPoint == DockPoint.MIDDLE) {
        Alpha(1.0f)
    } else {
        Alpha(0.0f)
    }
) : Input
