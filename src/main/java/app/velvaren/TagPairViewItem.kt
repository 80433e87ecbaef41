/*
 * Pairs a tag pair with its selection state, which defaults to none.
 */
package app.velvaren

import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.vibes.pages.store.SelectedTag

data class TagPairViewItem(
    val tagPair: TagPair,
    val selectedTag: SelectedTag = SelectedTag.NONE
)
