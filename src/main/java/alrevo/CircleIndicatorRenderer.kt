/*
 * Draws every slave circle of a DragCirclesState onto a canvas, each centred on its offset
 * position, scaled by the state's current scale and rotated by its own rotation. drawState first
 * picks one bitmap and paint alpha for the whole frame from the connection state, then reuses one
 * shared Matrix and Paint for every circle. The filled bitmap is decoded only when first read,
 * while the empty one is decoded at construction.
 */
package alrevo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.torrozo.ConnectionState
import app.torrozo.DragCirclesState
import app.torrozo.TopDrawableState.TopLogoState
import app.pipeline.Outcome
import app.ui.util.decodeScaledBitmap
import com.bradevik.bradevik.R

class CircleIndicatorRenderer(context: Context) : Outcome< DragCirclesState>() {

    private val circleSize: Int = context.resources.getDimensionPixelSize(R.dimen.circles_bigger_size)
    private var currentX: Float = 0f
    private var currentY: Float = 0f
    private val emptyBitmap: Bitmap = context.decodeScaledBitmap(R.drawable.slave_circle_empty, circleSize, circleSize)
    /**
     * Decoding waits until filledBitmap, which delegates here, is first read.
     */
    private val filledBitmapProvider: Lazy<Bitmap> = lazy {
        context.decodeScaledBitmap(R.drawable.slave_circle_filled, circleSize, circleSize)
    }
    private var currentBitmap: Bitmap = emptyBitmap
    private val matrix = Matrix()
    private var paint = Paint()
    /**
     * Alpha 210 of 255; chooseBitmap also copies this value into paint for the empty-bitmap case.
     */
    private val dimmedPaint = Paint().apply { alpha = 210 }

    // Even positions use the current bitmap, odd ones the dimmed empty circle
    private fun drawCircle(canvas: Canvas, position: Int) {
        if (position % 2 == 0) {
            canvas.drawBitmap(currentBitmap, matrix, paint)
        } else {
            canvas.drawBitmap(emptyBitmap, matrix, dimmedPaint)
        }
    }

    /**
     * Called only while disconnected; it overwrites the alpha of 255 that drawState set just
     * before.
     */
    private fun chooseBitmap(logoState: TopLogoState): Bitmap {
        return when (logoState) {
            TopLogoState.HIT, TopLogoState.CRESCENDO_DISCONNECTED -> {
                paint.alpha = 50
                filledBitmap
            }
            else -> {
                paint.alpha = dimmedPaint.alpha
                emptyBitmap
            }
        }
    }

    fun drawState(canvas: Canvas, state: DragCirclesState) {
        currentBitmap = when (state.connectionState) {
            ConnectionState.DISCONNECTED -> {
                paint.alpha = 255
                chooseBitmap(state.topLogoState)}
            ConnectionState.CONNECTED_PLAYING -> {
                paint.alpha = 60
                filledBitmap}
            ConnectionState.CONNECTED_PAUSED -> {
                paint.alpha = 60
                filledBitmap
            }
        }

        // Example: position (100,100), startOffset (20,0) and scale 0.5 give centre (110,100); the
        // bitmap is shifted so its middle lands there, then scaled and rotated about that point.
        state.slaveCircles.forEachIndexed { index, slaveCircle ->
            currentX = slaveCircle.position.x + slaveCircle.startOffset.x * state.currentScale
            currentY = slaveCircle.position.y + slaveCircle.startOffset.y * state.currentScale
            matrix.setTranslate(currentX - currentBitmap.width / 2f, currentY - currentBitmap.height / 2.0f)
            matrix.postScale(state.currentScale, state.currentScale, currentX, currentY)

            matrix.postRotate(slaveCircle.rotation.value, currentX, currentY)
            // Only while disconnected do circles alternate; when connected, each circle uses the
            // filled bitmap at alpha 60.
            if (state.connectionState == ConnectionState.DISCONNECTED) {
                drawCircle(canvas, index)
            } else {
                canvas.drawBitmap(currentBitmap, matrix, paint)
            }
        }
    }

    private val filledBitmap: Bitmap by filledBitmapProvider

}
