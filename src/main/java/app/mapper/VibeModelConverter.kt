/*
 * Maps a VibeModel to a VibeViewItem for display. The status comes from the binary data and the
 * favorite flag, and the motor patterns come from the PatternConverter, which gets the encoded
 * binary data and the device.
 */
package app.mapper

import app.state.PatternConverter
import app.state.BinaryEncoder
import app.velvaren.VibeStatus
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import retrofit2.Converter

class VibeModelConverter(private val patternConverter: PatternConverter) : Converter<VibeModel, VibeViewItem> {

    /**
     * Returns an empty string when there is no binary data, so the pattern converter still gets a
     * value.
     */
    private fun encodeBinaryData(it: BinaryDataState): String = when (it) {
        is BinaryDataState.BinaryDataAvailable -> BinaryEncoder.encode(it.data, 0)
        is BinaryDataState.NoBinaryData -> ""
    }

    /**
     * Picks the status: no binary data gives Idle, otherwise a favorite gives Stopped, otherwise
     * Available.
     */
    override fun convert(from: VibeModel): VibeViewItem = VibeViewItem(
            from.fileId,
            from.name,
            if (from.binaryData === BinaryDataState.NoBinaryData) VibeStatus.Idle else if (from.favorite) VibeStatus.Stopped else VibeStatus.Available,
            motorPatterns = patternConverter.convert(encodeBinaryData(from.binaryData), from.device))
}
