package app.vibedata

import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset

/**
 * Works on the parts of a created vibe: encodes them for the toy and puts a newly recorded part
 * in its place on the timeline.
 */
interface VibeDataManipulator {

    fun toBytes(data: CreatedDataState.CreatedVibeData, type: VibeDataType): ByteArray

    /**
     * Puts part into parts at offset (at the end when offset is null) and returns the index of the
     * part that holds it.
     */
    fun insertPart(parts: MutableList<CreatedVibePart>, offset: CreatedVibePartDataAtOffset?, part: CreatedVibePart): Int
}
