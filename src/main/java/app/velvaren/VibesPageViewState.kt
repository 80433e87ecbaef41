/*
 * Snapshot of the vibes page: its mode, chosen tag sets and listed vibes, defaulting to browse
 * with both empty.
 */
package app.velvaren

import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.vibes.pages.store.VibeViewItem

data class VibesPageViewState(
    val viewType: ViewType = ViewType.Browse,
    val selectedTags: Set<TagSet> = setOf(),
    val vibes: List<VibeViewItem> = emptyList()
)
