/*
 * Builds a VibeViewItem from a VibeModel by copying its id, name and tags, and works out a status
 * and a preview pattern through the injected PatternConverter.
 */
package app.vibe

import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import app.state.Base64Encoder
import app.state.PatternConverter
import app.velvaren.VibeStatus

class VibeViewItemConverter(private val patternConverter: PatternConverter,
                            private val base64: Base64Encoder) : retrofit2.Converter<VibeModel, VibeViewItem> {

    override fun convert(from: VibeModel): VibeViewItem {

        return VibeViewItem(
                from.fileId,
                from.name,
                when {
                    // NoBinaryData is checked first, so a favourite that has no binary data still
                    // shows Idle rather than Stopped.
                    from.binaryData === BinaryDataState.NoBinaryData -> VibeStatus.Idle;
                    from.favorite -> VibeStatus.Stopped
                    else -> VibeStatus.Available
                },
                from.tagSet,
                convertPattern(from))
    }

    private fun convertPattern(model: VibeModel): List<List<Float>> {
        // A non-empty preview wins; binary data is converted only when the preview is empty.
        if (model.preview != "") {
            return patternConverter.convert(model.preview, model.device)
        }
        // This when has no else branch, so it covers both BinaryDataState cases. With neither a
        // preview nor data, the pattern is an empty list.
        return when (val state = model.binaryData) {
            BinaryDataState.NoBinaryData -> emptyList()
            is BinaryDataState.BinaryDataAvailable -> {
                // Binary data holds the vibe file's bytes as they are, so it is converted as is.
                val decodedData = state.data;
                patternConverter.convert(decodedData, model.device);
            }
        }
    }
}
