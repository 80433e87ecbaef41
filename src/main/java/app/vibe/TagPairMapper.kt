package app.vibe

import com.bradevik.android.data.tags.TagPair
import app.velvaren.TagSelection

class TagPairMapper : retrofit2.c_2<TagPair, TagSelection> {

    /**
     * Wraps each TagPair in a new TagSelection without filtering.
     */
    override fun a(from: TagPair): TagSelection {
        return TagSelection(from);
    }
}
