package parts

import app.vibedata.VibeDataManipulator
import app.vibedata.VibeDataType
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Encodes created vibes the way the toy plays them and keeps the timeline's part list in order.
 */
class CreatedVibePartsListManipulationDelegate : VibeDataManipulator {

    /**
     * One frame every 100 ms, one byte per motor in motor order: the pattern's sample for that
     * frame divided by (3 - intensity + 1), so intensity 3 plays the pattern as it is and
     * intensity 0 at a quarter. Each intensity row of a part is one timeline step, 2000 ms (the
     * pattern's 20 samples), or 500 ms of silence in a part with no pattern. The preview is the
     * same stream: the library shows it and streams it to the toy as it is.
     */
    override fun toBytes(data: CreatedDataState.CreatedVibeData, type: VibeDataType): ByteArray {
        val out = ByteArrayOutputStream()
        data.parts.forEach { part ->
            val frames = (if (part.isEmpty()) EMPTY_STEP_MILLIS else STEP_MILLIS) / FRAME_MILLIS
            part.intensities.forEach { row ->
                for (frame in 0 until frames) {
                    part.vibes.forEachIndexed { motor, pattern ->
                        out.write(pattern.data[frame] / max(MAX_INTENSITY - row[motor].value + 1, 1))
                    }
                }
            }
        }
        return out.toByteArray()
    }

    /**
     * The part goes right after the circle at offset. When it has the same patterns as the part
     * there, its steps join that part; otherwise that part is split after the circle and the new
     * part goes between the two halves. In a part with no pattern the offset's circle index counts
     * the steps before the position (TimeLineView.findPartAtOffset), so the split comes at it.
     */
    override fun insertPart(parts: MutableList<CreatedVibePart>, offset: CreatedVibePartDataAtOffset?, part: CreatedVibePart): Int {
        if (offset == null || parts.isEmpty()) {
            parts.add(part)
            return parts.lastIndex
        }
        val current = parts[offset.partIndex]
        val splitAt = min(if (current.isEmpty()) offset.circleIndex else offset.circleIndex + 1, current.length)
        if (current.vibesEqual(part)) {
            val rows = current.intensities.toMutableList()
            rows.addAll(splitAt, part.intensities.toList())
            parts[offset.partIndex] = CreatedVibePart(current.vibes, rows.toTypedArray(), current.device)
            return offset.partIndex
        }
        if (splitAt in 1 until current.length) {
            parts[offset.partIndex] = CreatedVibePart(current.vibes, current.intensities.copyOfRange(0, splitAt), current.device)
            parts.add(offset.partIndex + 1, CreatedVibePart(current.vibes, current.intensities.copyOfRange(splitAt, current.length), current.device))
        }
        val index = if (splitAt == 0) offset.partIndex else offset.partIndex + 1
        parts.add(index, part)
        return index
    }

    private companion object {
        const val MAX_INTENSITY = 3
        const val FRAME_MILLIS = 100
        const val STEP_MILLIS = 2000
        const val EMPTY_STEP_MILLIS = 500
    }
}
