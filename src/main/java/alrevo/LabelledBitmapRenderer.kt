/*
 * Draws the bitmap mapped to the state's logoState, centred on state.position and rotated and
 * scaled about that point, then draws a text label at fixed coordinates. A logoState with no entry
 * in the map draws nothing, not even the label. One Matrix and Paint are reused across calls, so
 * each call resets the transform with setTranslate before posting rotation and scale.
 */
package alrevo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextPaint
import app.torrozo.DrawableState
import app.torrozo.LogoState
import app.pipeline.Outcome
import app.graphics.Point

open class LabelledBitmapRenderer<T : DrawableState>(context: Context,
                                                     private val bitmapResourcesMap: Map<LogoState, Bitmap>,
                                                     private val labelInfo: LabelInfo)
    : Outcome<T>() {

    private val matrix = Matrix()
    private val paint = Paint()
    private var position: Point = Point(0f, 0f)


    fun drawState(canvas: Canvas, state: T) {
        val drawable = bitmapResourcesMap[state.logoState]


        if (drawable != null) {
            // Top-left corner of the unscaled bitmap; width / 2 is integer division, so a width of
            // 45 gives an offset of 22.
            position = Point(
                    state.position.x - drawable.width / 2,
                    state.position.y - drawable.height / 2)

            matrix.setTranslate(position.x, position.y)

            // Rotation and scale pivot on state.position, so the image stays centred there.
            matrix.postRotate(state.rotation.value, state.position.x, state.position.y)

            matrix.postScale(state.scale.value, state.scale.value, state.position.x, state.position.y)

            // A value of 0.5 gives 127 after truncation.
            paint.alpha = (state.alpha.value * 255).toInt()
            canvas.drawBitmap(drawable, matrix, paint)

            labelInfo.run {
                // Inside run, paint, text and the positions resolve to LabelInfo's members, so
                // this alpha goes into the label's TextPaint, not the bitmap paint.
                paint.alpha = (state.labelAlpha.value * 255).toInt()
                canvas.drawText(text, positionX, positionY, paint)

            }

        }
    }

    class LabelInfo(val paint: TextPaint,
                    val positionX: Float,
                    val positionY: Float,
                    val text: String
    )

}
