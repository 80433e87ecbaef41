/*
 * Specialises LabelledBitmapRenderer for the top logo by mapping eleven TopLogoState values to
 * their own bitmaps. Every bitmap has a default built from the context, so callers need only pass
 * the context and label unless they want other images. Width and height default to the shared
 * small-logo dimension. The two sizes feed every image default. Any TopLogoState without an entry
 * in the map draws nothing.
 */
package alrevo

import android.content.Context
import android.graphics.Bitmap
import app.torrozo.TopDrawableState
import app.torrozo.TopDrawableState.TopLogoState
import app.ui.util.decodeScaledBitmap
import app.ui.util.drawableToBitmap
import alrevo.LabelledBitmapRenderer.LabelInfo
import com.bradevik.bradevik.R

/**
 * Later defaults can read width and height because Kotlin evaluates default arguments in order.
 * The tenuto and poco centre images use half of each side, so 96 px gives 48 px, while tenuto
 * mini, legato, molto and remote use the full size. Some defaults decode with decodeScaledBitmap
 * and others convert with drawableToBitmap, and each one runs at construction unless the caller
 * passes a bitmap.
 */
class TopLogoRenderer(context: Context,
                      width: Int = context.resources.getDimensionPixelSize(R.dimen.small_top_and_bottom_logo_size),
                      height: Int = context.resources.getDimensionPixelSize(R.dimen.small_top_and_bottom_logo_size),
                      bitmapRegular: Bitmap = context.decodeScaledBitmap(R.drawable.top_logo, width, height),
                      bitmapHit: Bitmap = context.decodeScaledBitmap(R.drawable.top_logo_fill, width, height),
                      crescendoDisconnectedBitmap: Bitmap =
                              context.decodeScaledBitmap(R.drawable.crescendo_disconnected_image_top, width, height),
                      playingBitmap: Bitmap = context.decodeScaledBitmap(R.drawable.play_image_top, width, height),
                      pausedBitmap: Bitmap = context.decodeScaledBitmap(R.drawable.pause_image_top, width, height),
                      tenutoDisconnectedBitmap: Bitmap =
                              context.decodeScaledBitmap(R.drawable.tenuto_disconnected_image_center,
                                      width / 2, height / 2),
                      pocoDisconnectedBitmap: Bitmap =
                              context.drawableToBitmap(R.drawable.poco_disconnected_image_center, width / 2, height / 2),
                      tenutoMiniDisconnectedBitmap: Bitmap =
                              context.drawableToBitmap(R.drawable.tenutomini_disconnected_image_center, width, height),
                      legatoDisconnectedBitmap: Bitmap =
                              context.drawableToBitmap(R.drawable.legato_disconnected_image_center, width, height),
                      moltoDisconnectedBitmap: Bitmap =
                              context.drawableToBitmap(R.drawable.molto_disconnected_image_center, width, height),
                      remoteDisconnectedBitmap: Bitmap =
                              context.drawableToBitmap(R.drawable.remote_disconnected_image_center, width, height),
                      labelInfo: LabelInfo)
    : LabelledBitmapRenderer<TopDrawableState>(
        context,
        mapOf(
                TopLogoState.REGULAR to bitmapRegular,
                TopLogoState.HIT to bitmapHit,
                TopLogoState.CRESCENDO_DISCONNECTED to crescendoDisconnectedBitmap,
                TopLogoState.PLAYING to playingBitmap,
                TopLogoState.PAUSED to pausedBitmap,
                TopLogoState.TENUTO_DISCONNECTED to tenutoDisconnectedBitmap,
                TopLogoState.POCO_DISCONNECTED to pocoDisconnectedBitmap,
                TopLogoState.LEGATO_DISCONNECTED to legatoDisconnectedBitmap,
                TopLogoState.MOLTO_DISCONNECTED to moltoDisconnectedBitmap,
                TopLogoState.REMOTE_DISCONNECTED to remoteDisconnectedBitmap,
                TopLogoState.TENUTO_MINI_DISCONNECTED to tenutoMiniDisconnectedBitmap
        ),
        labelInfo
)
