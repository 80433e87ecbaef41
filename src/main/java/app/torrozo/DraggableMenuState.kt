/*
 * Bundles the whole menu state: circles, top and bottom drawables, and the current dock point.
 */
package app.torrozo

import app.pipeline.State
import app.graphics.DockPoint

data class DraggableMenuState(
    val circleState: DragCirclesState,
    val topDrawableState: TopDrawableState,
    val bottomDrawableState: BottomDrawableState,
    val dockPoint: DockPoint
) : State
