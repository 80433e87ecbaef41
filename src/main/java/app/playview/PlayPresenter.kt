package app.playview

import schedulers.SchedulersFacade
import logging.DebugLog
import c7.n_2

/**
 * Builds PlayViewState from interactor results and the view's intents.
 */
class PlayPresenter(private val interactor: VibeDataSource,
                    private val schedulersFacade: SchedulersFacade) : VibeBasePresenter() {

    override fun bindStreams() {
        val favoritesLoadStream = n_2.m0(false)
                .X {
                    interactor.loadFavorites()
                }
        val recommendedVibesLoadStream = n_2.m0(false)
                .U { loadDrafts ->
                    !loadDrafts
                }
                .X {
                    interactor.loadAll() }
        val motorsLoadStream = n_2.m0(false)
                .X { interactor.loadRecent() }
        // Page and intensity intents reach the interactor with their value. PageChanged and
        // IntensityChanged are built from the same value.
        val recommendedVibesPageChange = intent { it.getSelectedCount() }
                .X { interactor.loadPageForTag(it).R0(PlayViewAction.PageChanged(it)) }

        val intensityChange = intent { it.getTotalCount() }
                .X { interactor.loadPage(it).R0(PlayViewAction.IntensityChanged(it)) }

        val selectedTagsChange = intent { it.getSelectedTagPairs() }
                .X { interactor.searchByTags(it) }

        // isLoading carries the fragment's pause and view-destruction signal and is tied to
        // loadDrafts here.
        val toggleLoadingStream = intent { it.isLoading() }
                .X { interactor.loadDrafts() }

        val uiEventsStreams = n_2.t0(favoritesLoadStream,
                recommendedVibesLoadStream,
                selectedTagsChange, motorsLoadStream,
                intensityChange,
                recommendedVibesPageChange,
                toggleLoadingStream)

        val dataStream = uiEventsStreams
                .L {
                    DebugLog.debug("PlayPresenterError: $it")
                }
                .Y0(schedulersFacade.io())
                .w0(schedulersFacade.ui())

        // PlayViewState() is the starting state. Each action goes through reducer.
        subscribeViewState(dataStream.M0(PlayViewState(), this::reducer).H(),
                { view, state -> view.onAction(state) })
    }

    /**
     * Each PlayViewAction's reduce builds the next state from the previous one.
     */
    private fun reducer(previousState: PlayViewState, currentChanges: PlayViewAction): PlayViewState {
        return applyChanges(previousState, currentChanges)
    }

    private fun applyChanges(previousState: PlayViewState, currentChanges: PlayViewAction) = currentChanges.reduce(previousState)

}
