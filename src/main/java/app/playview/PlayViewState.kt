/*
 * Immutable play screen state whose defaults are an empty list, page zero, zero intensity, nothing
 * fetched and no error.
 */
package app.playview

import com.bradevik.android.vibes.pages.store.VibeViewItem

data class PlayViewState(
    val vibeViewItemList: List<VibeViewItem> = emptyList(),
    val selectedPage: Int = 0,
    val intensity: Int = 0,
    val controlDataFetched: Boolean = false,
    val error: Throwable? = null
)
