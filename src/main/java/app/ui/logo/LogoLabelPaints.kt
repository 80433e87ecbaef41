/*
 * Builds centered, anti-aliased text paints for the logo labels in two colors. Size, typeface and
 * colors are read from resources once in the constructor, and each create call returns a fresh
 * TextPaint.
 */
package app.ui.logo

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bradevik.bradevik.R

class LogoLabelPaints(context: Context) {

    private val fontSize: Float =
        context.resources.getDimensionPixelSize(R.dimen.logo_label_font_size).toFloat()
    /**
     * getFont can return null, and the paint then keeps the default typeface.
     */
    private val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.gotham_rounded_light)
    private val align: Paint.Align = Paint.Align.CENTER
    private val antiAlias: Boolean = true
    private val violetColor: Int = ContextCompat.getColor(context, R.color.dragViolet)
    private val blueColor: Int = ContextCompat.getColor(context, R.color.dragBlue)

    fun createBluePaint(): TextPaint = buildTextPaint(blueColor)

    fun createVioletPaint(): TextPaint = buildTextPaint(violetColor)

    private fun buildTextPaint(textColor: Int): TextPaint = TextPaint().apply {
        isAntiAlias = antiAlias
        textSize = fontSize
        textAlign = align
        color = textColor
        // The label is needed because inside apply a bare typeface refers to the paint's own
        // property.
        typeface = this@LogoLabelPaints.typeface
    }
}
