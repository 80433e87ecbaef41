/*
 * Describes how the bottom drawable is shown. When logoState is not given, it is HIT if isHit is
 * true and REGULAR otherwise.
 */
package app.torrozo

import app.graphics.Alpha
import app.graphics.Point
import app.graphics.Rotation
import app.graphics.Scale

data class BottomDrawableState(
    override val position: Point,
    override val alpha: Alpha,
    val isVisible: Boolean,
    val isHit: Boolean,
    override val labelAlpha: Alpha,
    override val logoState: LogoState = if(isHit){ BottomLogoState.HIT}else{BottomLogoState.REGULAR}
) : DrawableState {

    // Scale and rotation are declared outside the constructor, so equals, copy and toString ignore
    // them.
    override val scale: Scale = Scale(1.0F)

    override val rotation: Rotation = Rotation(0.0F)

    enum class BottomLogoState : LogoState {
        REGULAR,
        HIT,
    }
}
