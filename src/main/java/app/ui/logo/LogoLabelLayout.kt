/*
 * Computes anchor points for two horizontally centered logo labels from the view size and
 * dimension resources; the coordinates are fixed at construction and each call returns a new
 * Point.
 */
package app.ui.logo

import android.content.Context
import com.bradevik.bradevik.R
import app.graphics.Point

class LogoLabelLayout(context: Context, width: Int, height: Int) {

    private val labelMargin: Float =
        context.resources.getDimensionPixelSize(R.dimen.logo_label_margin).toFloat()
    private val fontSize: Float =
        context.resources.getDimensionPixelSize(R.dimen.logo_label_font_size).toFloat()
    private val centerX: Float = width / 2f
    /**
     * Offsets from the full height, so height 800 with margin 24 gives 776.
     */
    private val topY: Float = height - labelMargin
    private val bottomY: Float = labelMargin + fontSize

    fun createTopLabel(): Point = Point(centerX, topY)

    fun createBottomLabel(): Point = Point(centerX, bottomY)
}
