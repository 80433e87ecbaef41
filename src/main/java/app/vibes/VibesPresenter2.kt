/*
 * Turns view events into one stream of state changes and folds them into a VibesViewState that the
 * view renders. bindIntents wraps each view event stream, maps or flat-maps it through the
 * interactor into a VibeStateChange, and merges all ten streams. The merged stream moves to the UI
 * scheduler and is scanned from defaultViewState, with each change's own reduce producing the next
 * state. Tag clicks are first resolved into a new selection for the clicked tag pair before their
 * change is built.
 */
package app.vibes

import schedulers.SchedulersFacade
import app.ui.tags.TagClickData
import app.vibes.VibeStateChange.*
import app.velvaren.TagPairViewItem
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.vibes.pages.store.SelectedTag
import io.reactivex.Observable

class VibesPresenter2(val interactor: VibesInteractor,
                      private val schedulersFacade: SchedulersFacade,
                      private val defaultViewState: VibesViewState) : VibesPresenter() {

    override fun bindIntents() {
        // flatMap lets several downloads run at once, so their results may arrive in a different
        // order than the clicks.
        val downloadVibe = intent { it.observeDownloadClicks() }
                .flatMap { interactor.downloadVibe(it) }


        // share() gives both branches below a single upstream subscription; the started change is
        // merged alongside the setFavourite result, and concatMapSingle runs one setFavourite at a
        // time in click order.
        val favouriteOperations = intent { it.observeFavouriteOperations() }.share()
        val changeFavourite = Observable.merge(favouriteOperations
                .map { SetFavoriteStatusForVibeStartedChange(it.vibe.id) },
                favouriteOperations.concatMapSingle { interactor.setFavourite(it.vibe, it.favorite) })

        // Each resume emission adds new subscriptions without dropping earlier ones; store
        // vibes pass only if that emission's flag was true.
        val refreshLists = intent { it.observeResumes() }
                .flatMap { streaming ->
                    Observable.merge(
                            interactor.observeStoreVibes().filter { streaming },
                            interactor.observeTags(),
                            interactor.observeLibraryVibes()
                    )
                }

        val addStoreVibe = intent { it.observeStoreVibeClicks() }
                .map { AddStoreVibeChange(it) }

        val addLibraryVibe = intent { it.observeLibraryVibeClicks() }
                .map { AddLibraryVibeChange(it) }

        val resetTags = intent { it.observeClose() }
                .map { ResetTagsChange }

        // The vibe list is read from the interactor at click time, so the change carries that
        // snapshot.
        val changeStoreTagsFilter = intent { it.observeStoreTagClicks() }
                .map { ModifiedStoreTagsChange(it.resolveTagState(), interactor.getStoreVibes()) }

        val getBackFromStoreTagsFilter = intent { it.observeStoreTagsCleared() }
                .map { ClearStoreTagsChange(interactor.getStoreVibes()) }

        val changeLibraryTagsFilter = intent { it.observeLibraryTagClicks() }
                .map { ModifiedLibraryTagsChange(it.resolveTagState(), interactor.getLibraryVibes()) }

        val clearLibraryTags = intent { it.observeLibraryTagsCleared() }
                .map { ClearLibraryTagsChange(interactor.getLibraryVibes()) }

        val changes: Observable<VibeStateChange> = Observable.merge(listOf(
                refreshLists,
                addStoreVibe,
                addLibraryVibe,
                downloadVibe,
                changeFavourite,
                resetTags,
                changeStoreTagsFilter,
                getBackFromStoreTagsFilter,
                changeLibraryTagsFilter,
                clearLibraryTags))

        // observeOn sits before scan, so the reducer runs on the UI scheduler; scan emits
        // defaultViewState first, before any change.
        val uiChanges = changes
                .observeOn(schedulersFacade.ui())
                .scan(defaultViewState, { previousState: VibesViewState, change: VibeStateChange ->
                    reducer(previousState, change)
                })

        subscribeViewState(uiChanges) { view, state ->
            view.render(state)
        }
    }

    /**
     * Only the first tag's id is compared, so any other id is treated as the second tag.
     */
    private fun matchesTagId(search: String, item: TagPair) = item.tagFirst.id == search

    // With nothing selected the clicked tag gets selected; clicking the selected tag clears it,
    // clicking the other one keeps the current selection.
    private fun TagClickData.resolveTagState(): TagPairViewItem {
        val selectedState = tagPairViewItem.selectedTag
        val tag = tagPairViewItem.tagPair

        // Example: with SECOND selected, clicking the first tag keeps SECOND; clicking the second
        // tag then gives NONE.
        val modifiedState: SelectedTag = when (selectedState) {
            SelectedTag.NONE -> if (matchesTagId(clickedTagId, tag)) SelectedTag.FIRST else SelectedTag.SECOND
            SelectedTag.FIRST -> if (matchesTagId(clickedTagId, tag)) SelectedTag.NONE else SelectedTag.FIRST
            SelectedTag.SECOND -> if (matchesTagId(clickedTagId, tag)) SelectedTag.SECOND else SelectedTag.NONE
        }

        return tagPairViewItem.copy(tagPair = tag, selectedTag = modifiedState)
    }

    private fun reducer(state: VibesViewState, change: VibeStateChange): VibesViewState {
        return change.reduce(state)
    }
}
