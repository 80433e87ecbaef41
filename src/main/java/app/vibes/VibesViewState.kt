/*
 * Screen state that VibesView renders; its full store and library lists drive the twelve-slot fill
 * arithmetic.
 */
package app.vibes

import app.velvaren.TagSelection
import app.velvaren.VibesPageViewState
import com.bradevik.android.vibes.pages.store.VibeViewItem
import pager.PageType

data class VibesViewState(
    val visiblePage: PageType = PageType.STORE,
    val storeTags: List<TagSelection> = emptyList(),
    val libraryTags: List<TagSelection> = emptyList(),
    val storePageViewState: VibesPageViewState = VibesPageViewState(),
    val libraryPageViewState: VibesPageViewState = VibesPageViewState(),
    val showError: Boolean = false,
    val errorMessage: String = "",
    val streaming: Boolean = false,
    val allStoreVibes: List<VibeViewItem> = emptyList(),
    val allLibraryVibes: List<VibeViewItem> = emptyList()
) {
    // Slots taken by store and library vibes together, out of 12
    fun getFillLevel(): VibeLevel {
        // Each vibe adds its getSlotCost, which is 1 when stopped or playing and 0 otherwise; for
        // example, 3 store and 2 library vibes of that kind give 5.
        val filledSlots = allStoreVibes.sumOf { getSlotCost(it) } + allLibraryVibes.sumOf { getSlotCost(it) }
        return when {
            filledSlots >= 12 -> VibeLevel.Full
            // Checked after Full, so 0 or 1 filled slots count as Empty, and 2 to 11 count as
            // Partial.
            filledSlots <= 1 -> VibeLevel.Empty
            else -> VibeLevel.Partial
        }
    }

    fun getFreeSlots(): Int {
        val filledSlots = allStoreVibes.sumOf { getSlotCost(it) } + allLibraryVibes.sumOf { getSlotCost(it) }
        // Goes negative when more than 12 slots are filled; for example, 14 filled gives -2.
        return 12 - filledSlots
    }
}
