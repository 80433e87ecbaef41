/*
 * Render state of the top drawable. Unlike the bottom one, logoState has no default and must
 * always be passed in.
 */
package app.torrozo

import app.graphics.Alpha
import app.graphics.Point
import app.graphics.Rotation
import app.graphics.Scale

data class TopDrawableState(
    override val position: Point,
    override val alpha: Alpha,
    override val labelAlpha: Alpha,
    override val logoState: LogoState,
) : DrawableState {

    /**
     * Scale and rotation sit outside the constructor, so equals, copy and toString skip them.
     */
    override val scale: Scale = Scale(1.0f)

    override val rotation: Rotation = Rotation(0.0f)

    enum class TopLogoState : LogoState {
        REGULAR,
        HIT,
        CRESCENDO_DISCONNECTED,
        TENUTO_DISCONNECTED,
        POCO_DISCONNECTED,
        TENUTO_MINI_DISCONNECTED,
        LEGATO_DISCONNECTED,
        MOLTO_DISCONNECTED,
        REMOTE_DISCONNECTED,
        PLAYING,
        PAUSED,
    }
}
