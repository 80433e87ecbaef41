/*
 * Specialises LabelledBitmapRenderer for the bottom logo: by default both bitmaps are decoded at
 * the same square small-logo size, REGULAR maps to the plain logo and HIT to the filled one, and
 * any state outside these two keys draws nothing.
 */
package alrevo

import android.content.Context
import android.graphics.Bitmap
import app.torrozo.BottomDrawableState
import app.torrozo.BottomDrawableState.BottomLogoState
import app.ui.util.decodeScaledBitmap
import alrevo.LabelledBitmapRenderer.LabelInfo
import com.bradevik.bradevik.R

class SmallLogoRenderer(
        context: Context,
        width: Int = context.resources.getDimensionPixelSize(R.dimen.small_top_and_bottom_logo_size),
        height: Int = context.resources.getDimensionPixelSize(R.dimen.small_top_and_bottom_logo_size),
        drawableRegular: Bitmap = context.decodeScaledBitmap(R.drawable.bottom_logo, width, height),
        drawableDocked: Bitmap = context.decodeScaledBitmap(R.drawable.bottom_logo_fill, width, height),
        labelInfo: LabelInfo)
    : LabelledBitmapRenderer<BottomDrawableState>(
        context, mapOf(
        BottomLogoState.REGULAR to drawableRegular,
        BottomLogoState.HIT to drawableDocked),
        labelInfo
)
