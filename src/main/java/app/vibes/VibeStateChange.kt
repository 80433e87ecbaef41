/*
 * Defines the state transitions for the vibes screen as a sealed hierarchy, where each
 * transition's reduce builds a new VibesViewState from the old one through copy. Per-vibe changes
 * go through updateVibe, which rewrites the matching item in the visible list, in the full list
 * and in an open details view of the page that holds it. Fetch changes replace whole lists or tag
 * sets and clear the error flag. Tag changes rebuild a page's visible list by filtering the full
 * list the caller passes in against the active selections. Error changes apply their vibe update
 * first, then set the error flag and message through ErrorChange.
 */
package app.vibes

import app.velvaren.TagSelection
import app.velvaren.VibeStatus
import app.velvaren.ViewType
import com.bradevik.android.vibes.pages.store.SelectedTag
import com.bradevik.android.vibes.pages.store.VibeViewItem

sealed class VibeStateChange {

    /**
     * Implementations return a copy built from oldState rather than changing it, so the old state
     * stays usable after the call.
     */
    abstract fun reduce(oldState: VibesViewState): VibesViewState

    data class DownloadVibeStartedChange(private val id: String) : VibeStateChange() {
        /**
         * updateVibe throws IllegalStateException when neither visible list holds this id, so this
         * change is only valid for a listed vibe.
         */
        override fun reduce(oldState: VibesViewState): VibesViewState = oldState.updateVibe(id) { it.copy(status = VibeStatus.Failed) }
    }

    data class DownloadVibeFinishedChange(private val vibeViewItem: VibeViewItem) : VibeStateChange() {
        /**
         * Replaces the stored item as a whole with the finished one, matched by its id, instead of
         * copying single fields onto the old item.
         */
        override fun reduce(oldState: VibesViewState): VibesViewState =
            oldState.updateVibe(vibeViewItem.id) { vibeViewItem }
    }

    data class SetFavoriteStatusForVibeStartedChange(private val id: String) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState = oldState.updateVibe(id) { it.copy(status = VibeStatus.Playing) }
    }

    data class SetFavoriteStatusForVibeFinishedChange(private val vibeViewItem: VibeViewItem, private val favorite: Boolean) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState = oldState.updateVibe(vibeViewItem.id) { vibeViewItem }
    }

    data class FetchedStoreVibesPartialChange(val vibes: List<VibeViewItem>) : VibeStateChange() {
        /**
         * The fetched list becomes both the visible store list and allStoreVibes, the unfiltered
         * source for tag filtering; the visible list is not filtered against the current storeTags
         * here.
         */
        override fun reduce(oldState: VibesViewState) = oldState.copy(
            storePageViewState = oldState.storePageViewState.copy(vibes = vibes),
            showError = false,
            allStoreVibes = vibes
        )
    }

    data class FetchedLibraryVibesPartialChange(val vibes: List<VibeViewItem>) : VibeStateChange() {
        /**
         * Same as the store fetch: the visible library list and allLibraryVibes both take the new
         * list, and the library tags are not reapplied.
         */
        override fun reduce(oldState: VibesViewState) = oldState.copy(
            libraryPageViewState = oldState.libraryPageViewState.copy(vibes = vibes),
            showError = false,
            allLibraryVibes = vibes
        )
    }

    data class FetchedTagsPartialChange(private val tags: List<TagSelection>) : VibeStateChange() {
        /**
         * One tag list seeds both pages, so the store and library selections start out identical
         * and only diverge through the Modified and Clear tag changes.
         */
        override fun reduce(oldState: VibesViewState) = oldState
            .copy(
                storeTags = tags,
                libraryTags = tags,
                showError = false
            )
    }

    // Applies modifyFunction to the vibe with the given id on the store page if it is listed there, otherwise on the library page.
    protected fun VibesViewState.updateVibe(id: String, modifyFunction: (VibeViewItem) -> VibeViewItem): VibesViewState {
        val viewState = this
        // Both pages' updated view types are computed up front, but only the one for the page
        // chosen below goes into the result.
        val oldStoreState = viewState.storePageViewState
        val oldStoreViewType = oldStoreState.viewType
        val newStoreState = oldStoreState.copy(viewType = oldStoreViewType.updatePageVibe(id, modifyFunction))
        val oldLibraryState = viewState.libraryPageViewState
        val oldLibraryViewType = oldLibraryState.viewType
        val newLibraryState = oldLibraryState.copy(viewType = oldLibraryViewType.updatePageVibe(id, modifyFunction))

        when {
            // The store is checked first, so an id found on both pages is only updated on the
            // store page.
            viewState.storePageViewState.vibes.any { it.id.equals(id, ignoreCase = true) } -> {
                return viewState.copy(
                    storePageViewState = newStoreState.copy(vibes = viewState.storePageViewState.vibes.mapVibeById(id, modifyFunction)),
                    allStoreVibes = viewState.allStoreVibes.mapVibeById(id, modifyFunction)
                )
            }

            viewState.libraryPageViewState.vibes.any { it.id.equals(id, ignoreCase = true) } -> {
                return viewState.copy(
                    libraryPageViewState = newLibraryState.copy(vibes = viewState.libraryPageViewState.vibes.mapVibeById(id, modifyFunction)),
                    allLibraryVibes = viewState.allLibraryVibes.mapVibeById(id, modifyFunction)
                )
            }

            else -> {
                // Neither visible list holds the id, for example because a tag filter hid it, so
                // error throws IllegalStateException and the calling reduce fails.
                error("Cannot find vibe to modify")
            }
        }
    }
    
    /**
     * A Browse view holds no item and is kept as is; only a Details view showing this exact id is
     * rewritten.
     */
    private fun ViewType.updatePageVibe(id: String, modifyFunction: (VibeViewItem) -> VibeViewItem): ViewType = when (this) {
        is ViewType.Browse -> this
        is ViewType.Details -> if (this.vibeViewItem.id == id) {
            this.copy(vibeViewItem = modifyFunction(this.vibeViewItem))
        } else {
            this
        }
    }

    /**
     * Every element is mapped, so all entries with this id are modified, while size and order stay
     * the same.
     */
    private fun List<VibeViewItem>.mapVibeById(id: String, modifyFunction: (VibeViewItem) -> VibeViewItem): List<VibeViewItem> {
        return this.map {
            when (it.id) {
                id -> modifyFunction(it)
                else -> it
            }
        }
    }

    /**
     * The vibe update runs first and super.reduce then sets showError and errorMessage on its
     * result; the status becomes Stopped when setFavorite was true and Available otherwise.
     */
    data class SetFavoriteError(private val vibeId: String, private val setFavorite: Boolean) : ErrorChange("Upload failed for $vibeId") {
        override fun reduce(oldState: VibesViewState): VibesViewState =
            super.reduce(
                oldState.updateVibe(vibeId) { it.copy(status = if (setFavorite) VibeStatus.Stopped else VibeStatus.Available) }
            )
    }

    data class DownloadVibeError(private val vibeId: String) : ErrorChange("Download vibe failed for $vibeId") {
        /**
         * Resets the vibe to Idle, then flags the error through super.reduce, which throws first
         * if the vibe is not listed.
         */
        override fun reduce(oldState: VibesViewState): VibesViewState =
            super.reduce(
                oldState.updateVibe(vibeId) { it.copy(status = VibeStatus.Idle) }
            )
    }

    /**
     * Its reduce only sets showError and errorMessage and leaves lists and tags untouched;
     * subclasses pass their updated state into it.
     */
    sealed class ErrorChange(private val message: String) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState) =
            oldState.copy(showError = true, errorMessage = message)
    }

    class AddStoreVibeChange(private val vibeViewItem: VibeViewItem) : VibeStateChange() {
        /**
         * Opens the store page's details view on the given item without touching any vibe list or
         * tags.
         */
        override fun reduce(oldState: VibesViewState) = oldState.copy(storePageViewState = oldState.storePageViewState.copy(viewType = ViewType.Details(vibeViewItem)))
    }

    class AddLibraryVibeChange(private val vibeViewItem: VibeViewItem) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState) = oldState.copy(libraryPageViewState = oldState.libraryPageViewState.copy(viewType = ViewType.Details(vibeViewItem)))
    }

    /**
     * Returns both pages to Browse; tag selections and vibe lists stay as they are.
     */
    object ResetTagsChange : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState =
            oldState.copy(
                storePageViewState = oldState.storePageViewState.copy(viewType = ViewType.Browse),
                libraryPageViewState = oldState.libraryPageViewState.copy(viewType = ViewType.Browse)
            )
    }

    data class ModifiedStoreTagsChange(private val modifiedTagPair: TagSelection, private val allStoreVibes: List<VibeViewItem>) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState {
            // The modified selection replaces the entry with the same pair id, and the filter runs
            // over the full list the caller captured rather than oldState.allStoreVibes.
            val storeTags = replaceTagPair(oldState.storeTags, modifiedTagPair)

            val filteredVibes = filterVibesByTags(allStoreVibes, storeTags)

            return oldState.copy(
                storeTags = storeTags,
                storePageViewState = oldState.storePageViewState.copy(vibes = filteredVibes)
            )
        }
    }

    data class ModifiedLibraryTagsChange(private val modifiedTagPair: TagSelection, private val allLibraryVibes: List<VibeViewItem>) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState {
            // Mirrors the store variant, working on libraryTags and the caller's library list.
            val libraryTags = replaceTagPair(oldState.libraryTags, modifiedTagPair)

            val filteredVibes = filterVibesByTags(allLibraryVibes, libraryTags)

            return oldState.copy(
                libraryTags = libraryTags,
                libraryPageViewState = oldState.libraryPageViewState.copy(vibes = filteredVibes)
            )
        }
    }

    /**
     * Example: entries with pair ids a and b and a modified pair b give [a, modified b]; a
     * modified pair with no matching id leaves the list unchanged, since nothing is appended.
     */
    fun replaceTagPair(oldTags: List<TagSelection>, modifiedTagPair: TagSelection): List<TagSelection> =
        oldTags.map { if (it.tagPair.id == modifiedTagPair.tagPair.id) modifiedTagPair else it }

    data class ClearStoreTagsChange(private val allStoreVibes: List<VibeViewItem>) : VibeStateChange() {
        /**
         * The passed-in full list is shown directly, which is also what filterVibesByTags returns
         * once every selection is NONE.
         */
        override fun reduce(oldState: VibesViewState): VibesViewState =
            oldState.copy(
                storeTags = clearAllTags(oldState.storeTags),
                storePageViewState = oldState.storePageViewState.copy(vibes = allStoreVibes)
            )
    }

    data class ClearLibraryTagsChange(private val allLibraryVibes: List<VibeViewItem>) : VibeStateChange() {
        override fun reduce(oldState: VibesViewState): VibesViewState =
            oldState.copy(
                libraryTags = clearAllTags(oldState.libraryTags),
                libraryPageViewState = oldState.libraryPageViewState.copy(vibes = allLibraryVibes)
            )
    }

    /**
     * Sets every selection to NONE and keeps the pairs and their order.
     */
    fun clearAllTags(oldTags: List<TagSelection>): List<TagSelection> =
        oldTags.map { it.copy(selectedTag = SelectedTag.NONE) }

    fun filterVibesByTags(vibes: List<VibeViewItem>, tags: List<TagSelection>): List<VibeViewItem> {
        // Each pair adds at most one id, and pairs whose selection is neither FIRST nor SECOND add
        // none.
        val activeTagIds = tags.getActiveTagIds()
        // With no active tag the list is returned unfiltered, not emptied.
        return if (activeTagIds.isNotEmpty()) {
            // Example: active ids [x, y] keep only vibes whose tagsSet contains both x and y, so a
            // vibe tagged only x is dropped.
            vibes.filter { it.matchesAllTags(activeTagIds) }
        } else {
            vibes
        }
    }

    private fun List<TagSelection>.getActiveTagIds(): List<String> = this.filter { it.selectedTag == SelectedTag.FIRST || it.selectedTag == SelectedTag.SECOND }
        .map {
            // FIRST maps to tagFirst's id and anything else to tagSecond's id; the filter above
            // lets only FIRST and SECOND reach this point.
            if (it.selectedTag == SelectedTag.FIRST) {
                it.tagPair.tagFirst.id
            } else {
                it.tagPair.tagSecond.id
            }
        }

    /**
     * Every requested id must appear in tagsSet; an empty list would match any vibe, but
     * filterVibesByTags never passes one.
     */
    private fun VibeViewItem.matchesAllTags(tags: List<String>): Boolean =
        tags.all { tagId -> this.tagsSet.any { it.id == tagId } }
}
