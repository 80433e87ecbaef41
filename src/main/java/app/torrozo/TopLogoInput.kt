/*
 * Input that moves the top logo to a timed target and flags circles near the dock point; the label
 * is opaque only at MIDDLE.
 */
package app.torrozo

import app.pipeline.Input
import app.graphics.Alpha
import app.graphics.DockPoint
import app.graphics.Point

data class TopLogoInput(
    val positionAndTime: PointAndTimeInput,
    val viewDockPoint: DockPoint,
    val circlesCloseToDockPoint: Boolean,
    val offset: Point = Point(0.0f, 0.0f),
    val labelAlpha: Alpha = if (viewDockPoint == DockPoint.MIDDLE) {
        Alpha(1.0f)
    } else {
        Alpha(0.0f)
    }
) : Input
