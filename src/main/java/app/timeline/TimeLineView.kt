/*
 * Draws a horizontally scrolling timeline of vibe parts as rows of circles inside a rounded bar,
 * with a fixed center playhead and an elapsed-time label. setParts lays the parts out one after
 * another, giving each a pixel span and a millisecond span. draw, findOffsetAt, currentOffset and
 * advanceScroll all turn a pixel position into a part and step index through findPartAtOffset.
 * Each draw sends the current part's patterns to one subject, and sends per-motor on/off patterns
 * to the other only when the position changes from the previous draw, which is tracked in
 * lastOffset.
 */
package app.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import logging.DebugLog
import io.reactivex.subjects.Subject
import app.ui.util.getThemeColor
import app.vibes.motor.MotorPattern2
import com.bradevik.android.data.vibes.emptyPartElementTime
import com.bradevik.android.data.vibes.regularPartElementTime
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.android.data.vibescreated.CreatedVibePartWithUiData
import com.bradevik.bradevik.R
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class TimeLineView(context: Context,
                   private val viewWidth: Int, private val viewHeight: Int) {

    private val partRadius = context.resources.getDimension(R.dimen.timeline_part_element_radius)
    private val partSpacing = context.resources.getDimension(R.dimen.timeline_part_element_distance)
    private val strokeWidth = context.resources.getDimension(R.dimen.stroke_light)
    /**
     * Padding on each side of a part's circles, equal to three stroke widths; setParts adds it to
     * part widths and draw adds it to circle x positions.
     */
    private val glowInset = strokeWidth * 3
    private val marginLarge = context.resources.getDimension(R.dimen.margin_big)
    private val marginSmall = context.resources.getDimension(R.dimen.margin_small)

    /**
     * Kept in order by setParts, with each part's startOffset and startTime equal to the previous
     * part's end values.
     */
    private val parts = mutableListOf<CreatedVibePartWithUiData>()

    /**
     * Reused every frame through cacheCanvas, so draw erases it before repainting.
     */
    private val cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
    private val cacheCanvas = Canvas(cacheBitmap)
    /**
     * Built once as a white rounded bar; the DST_IN maskPaint uses it to clip the scrolled content
     * to the bar.
     */
    private val shadowBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        val paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.WHITE
        }
        drawRoundedBar(marginLarge, viewWidth - marginLarge * 2, 2, 2, paint, canvas)
    }
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = context.getThemeColor(R.color.mv_pink)
        alpha = 90
        isAntiAlias = true
    }
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = this@TimeLineView.strokeWidth
        color = context.getThemeColor(R.color.vibe_store_pink_text)
        isAntiAlias = true
    }
    private val circlePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = this@TimeLineView.strokeWidth
        color = context.getThemeColor(R.color.vibe_store_blue_button_circle)
        isAntiAlias = true
    }
    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimension(R.dimen.stroke_medium)
        color = context.getThemeColor(R.color.mv_white)
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    private val textPaint = Paint().apply {
        color = context.getThemeColor(R.color.mv_white)
        textAlign = Paint.Align.CENTER
        textSize = context.resources.getDimension(R.dimen.title_text_size)
        isAntiAlias = true
    }
    private val maskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        isAntiAlias = true
    }

    /**
     * The bar is centered vertically on viewHeight/2 + marginLarge, is 2*partRadius tall, and
     * grows outward by strokeWidth times each multiplier; with xMultiplier 0 it spans exactly
     * startX to endX.
     */
    private fun drawRoundedBar(startX: Float, endX: Float, xMultiplier: Int, yMultiplier: Int, paint: Paint, canvas: Canvas) {
        canvas.drawRoundRect(startX - strokeWidth * xMultiplier,
                viewHeight / 2f - partRadius - strokeWidth * yMultiplier + marginLarge,
                endX + strokeWidth * xMultiplier,
                viewHeight / 2f + partRadius + strokeWidth * yMultiplier + marginLarge,
                partRadius + strokeWidth * xMultiplier,
                partRadius + strokeWidth * yMultiplier,
                paint)
    }

    /**
     * Averages the intensity ordinals of all motors at this step and scales the result to 0..255;
     * because the highest ordinal is size-1, the result stays below 255.
     */
    private fun getAlpha(part: CreatedVibePart, index: Int): Int {
        val circle: Float = part.intensities[index].sumBy { it.ordinal }.toFloat() / motorCount
        return (255f * circle / CreatedVibePartIntensity.values().size).toInt()
    }

    /**
     * Content pixels scrolled past the center line; at 0, content offset 0 sits under the
     * playhead.
     */
    var scrollOffset = 0f
    private var playbackTime = 0L
    /**
     * Returns null only when there are no parts; an offset before the first part resolves to that
     * part, and one beyond the last part resolves to the last.
     */
    private fun findPartAtOffset(offset: Float): CreatedVibePartDataAtOffset? {
        if (parts.isEmpty()) return null
        val part = parts.firstOrNull { it.endOffset >= offset } ?: parts.last()

        val partOffset = offset - part.startOffset
        // Empty parts are laid out with a quarter of the spacing in setParts, so positions are
        // mapped back with the same quarter spacing.
        val effectivePartSpacing = if (part.data.isEmpty()) {
            partSpacing / 4
        } else {
            partSpacing
        }
        val partIndex = if (part.data.isEmpty()) {
            // Example: with an effective spacing of 10 and a partOffset of 25, 25/10 gives 2, plus
            // 1 gives 3, clamped to length 2.
            max(0, minOf(part.data.length, (partOffset / effectivePartSpacing).toInt() + 1))
        } else {
            // Offsets still inside the first circle's radius map to step 0; after that it is floor
            // division, e.g. 90 / 40 gives step 2.
            if (partOffset <= partRadius) {
                0
            } else {
                (partOffset / effectivePartSpacing).toInt()
            }
        }
        // Midpoint of the part's pixel span, truncated to Int when stored.
        val partTime = part.startOffset + (part.endOffset - part.startOffset) / 2

        DebugLog.log("current " + (partIndex))
        return CreatedVibePartDataAtOffset(parts.indexOf(part), partIndex, partTime.toInt())
    }

    /**
     * Holds the previous draw's position so position changes can be detected; written at the end
     * of every draw.
     */
    private var lastOffset: CreatedVibePartDataAtOffset? = null

    /**
     * Returns false when there is no position, for the first draw of a timeline holding a single
     * one-step part, and for empty parts; otherwise returns true unless indexPositionsEqual
     * matches the previous position.
     */
    private fun shouldUpdateOffset(offset: CreatedVibePartDataAtOffset?, lastOffset: CreatedVibePartDataAtOffset?): Boolean {
        if (offset == null) return false
        if (lastOffset == null && parts.size == 1 && parts[0].data.length == 1) return false
        if (parts[offset.partIndex].data.isEmpty()) return false
        return !offset.indexPositionsEqual(lastOffset)
    }

    fun draw(canvas: Canvas, subjectCircleChangeInLastDraw: Subject<Array<MotorPattern2>>,
             subjectVibesPattern: Subject<Array<CreatedVibePartPatterns>>) {
        // Translating by -scrollOffset moves the content left as scrolling advances; restoring
        // before the mask keeps the mask fixed on screen.
        cacheCanvas.save()
        cacheCanvas.translate(-scrollOffset, 0f)
        // Content offsets are measured from the view's horizontal center, which is where the
        // playhead is drawn.
        val currentX = viewWidth / 2f
        cacheBitmap.eraseColor(Color.TRANSPARENT)
        parts.forEach { element ->
            drawRoundedBar(currentX + element.startOffset,
                    currentX + element.endOffset,
                    0, 2, circlePaint, cacheCanvas)
            for (i in 0 until element.data.length) {
                fillPaint.alpha = getAlpha(element.data, i)
                // The center of circle i is start + glowInset + partRadius + i*partSpacing.
                cacheCanvas.drawCircle(currentX + element.startOffset + glowInset + partRadius + i * partSpacing,
                        viewHeight / 2f + marginLarge,
                        partRadius, fillPaint)
            }
        }
        cacheCanvas.restore()
        cacheCanvas.drawBitmap(shadowBitmap, 0f, 0f, maskPaint)

        canvas.drawBitmap(cacheBitmap, 0f, 0f, circlePaint)
        // The outline sits four stroke widths outside the masked area.
        drawRoundedBar(marginLarge, viewWidth - marginLarge * 2, 4, 4, strokePaint, canvas)

        canvas.drawLine(viewWidth / 2f, marginSmall + 0f + marginLarge,
                viewWidth / 2f, viewHeight.toFloat(), linePaint)

        val currentOffset = findPartAtOffset(scrollOffset)
        val time = if (currentOffset == null) {
            "0:00"
        } else {
            DebugLog.log("")
            val part = parts[currentOffset.partIndex]
            val duration = part.endTime - part.startTime
            val width = part.endOffset - part.startOffset - 1
            // The offset is clamped to 0..width, with width one pixel short of the span. Example:
            // start 100, end 301, times 2000 to 6000, scrollOffset 200: offset 100 of width 200
            // gives 2000 + 4000*0.5 = 4000 ms.
            val offset = min(max(0f, scrollOffset) - part.startOffset, width)
            playbackTime = part.startTime + (duration * (offset / max(1f, width))).toLong()
            val min = TimeUnit.MILLISECONDS.toMinutes(playbackTime)
            // Seconds left after whole minutes, e.g. 75000 ms gives 1 minute and 15 s, shown as
            // "1:15".
            val sec = TimeUnit.MILLISECONDS.toSeconds(playbackTime) - TimeUnit.MINUTES.toSeconds(min)
            String.format("$min:%02d", sec)
        }
        canvas.drawText(String.format(time), viewWidth / 2f, marginLarge, textPaint)

        if (currentOffset != null) {
            // Sent on every frame that has a position, even when it is unchanged.
            subjectVibesPattern.onNext(parts[currentOffset.partIndex].data.vibes)
        }
        if (currentOffset != null && shouldUpdateOffset(currentOffset, lastOffset)) {
            // Builds one single-step MotorPattern2 per motor, set on when that motor's pattern is
            // not PATTERN_ZERO; vibes must hold at least motorCount entries.
            val pattern = Array(motorCount) {
                MotorPattern2(*booleanArrayOf(parts[currentOffset.partIndex].data.vibes[it]
                        != CreatedVibePartPatterns.PATTERN_ZERO))
            }
            subjectCircleChangeInLastDraw.onNext(pattern)
        }
        lastOffset = currentOffset
    }

    val currentOffset: CreatedVibePartDataAtOffset?
        get() {
            return findPartAtOffset(scrollOffset)
        }
    val contentWidth: Int
        get() {
            // Pixel end of the last part, truncated; 0 when there are no parts.
            return parts.lastOrNull()?.endOffset?.toInt() ?: 0
        }

    val totalTime: Long
        get() {
            if (parts.isEmpty()) return 0L
            return parts.last().endTime
        }

    val scrollPosition get() = scrollOffset.toInt()

    /**
     * Takes a touch point in view coordinates. It returns null above marginLarge, below viewHeight
     * - marginLarge, and left or right of the content; otherwise it shifts x into content space,
     * e.g. viewWidth 400, scrollOffset 50, x 300 gives 50 + 300 - 200 = 150.
     */
    fun findOffsetAt(x: Float, y: Float): CreatedVibePartDataAtOffset? {
        if (y < marginLarge) {
            return null
        }
        if (y > viewHeight - marginLarge) {
            return null
        }
        if (x < (viewWidth / 2f - scrollOffset)) {
            return null
        }
        if (x > (viewWidth / 2f + (contentWidth - scrollOffset))) {
            return null
        }
        return findPartAtOffset(scrollOffset + x.toInt() - viewWidth / 2)
    }

    /**
     * Sets both the divisor in getAlpha and the number of motor patterns sent from draw.
     */
    var motorCount: Int = 6

    fun advanceScroll() {
        val offset = findPartAtOffset(scrollOffset)
        if (offset != null) {
            val time = parts[offset.partIndex].endTime - parts[offset.partIndex].startTime
            val width = parts[offset.partIndex].endOffset - parts[offset.partIndex].startOffset
            // Advances by the pixels that 50 ms of the current part covers, e.g. 200 px over 2000
            // ms gives 5 px; max(1L, time) avoids dividing by zero.
            scrollOffset += (50f / max(1L, time)) * width
        }
    }


    fun scrollToPart(selectIndex: Int) {
        // Puts the part's end under the playhead, which findPartAtOffset resolves to the first
        // part ending at or beyond that offset; an index out of range throws.
        scrollOffset = parts[selectIndex].endOffset
    }

    // Parts are laid out one after another; empty parts are drawn narrower
    // and last 500 ms per step instead of 2000 ms.
    fun setParts(loaded: List<CreatedVibePart>) {
        // Replaces any earlier layout, but leaves scrollOffset and lastOffset as they were.
        parts.clear()
        var endOffset = 0f
        var endTime = 0L
        loaded.forEach { element ->
            val startOffset = endOffset
            val startTime = endTime
            endOffset = if (element.isEmpty()) {
                (if (element.length > 4) (element.length - 4) * partSpacing / 4 + startOffset else startOffset) +
                        min(1f, element.length.toFloat() / 4) * (partRadius * 2f + 2f * glowInset)
            } else {
                (if (element.length > 1) (element.length - 1) * partSpacing + startOffset else startOffset) +
                        (partRadius * 2f + 2f * glowInset)
            }
            // Duration is the number of steps times the per-step time for the part's kind,
            // accumulated onto the previous part's end.
            endTime = element.length * (if (element.isEmpty()) emptyPartElementTime else regularPartElementTime) + startTime
            parts.add(CreatedVibePartWithUiData(element.copy(), startOffset, endOffset, startTime, endTime))
        }
    }
}
