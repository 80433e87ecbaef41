/*
 * Adapts a TagPair into a TagSelection for Retrofit by passing it whole to the TagSelection
 * constructor.
 */
package app.vibe

import com.bradevik.android.data.tags.TagPair
import app.velvaren.TagSelection

class TagPairMapper : retrofit2.Converter<TagPair, TagSelection> {

    override fun convert(from: TagPair): TagSelection {
        return TagSelection(from);
    }
}
