/*
 * Render properties common to the top and bottom drawables, so either one can be drawn through a
 * single type.
 */
package app.torrozo

import app.pipeline.State
import app.graphics.Alpha
import app.graphics.Point
import app.graphics.Rotation
import app.graphics.Scale

interface DrawableState : State {
    val position: Point
    val scale: Scale
    val labelAlpha: Alpha
    val rotation: Rotation
    val alpha: Alpha
    val logoState: LogoState
}
