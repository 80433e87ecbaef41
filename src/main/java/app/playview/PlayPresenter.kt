package app.playview

import schedulers.SchedulersFacade
import logging.DebugLog
import io.reactivex.Observable

/**
 * Builds PlayViewState from interactor results and the view's intents.
 */
class PlayPresenter(private val interactor: VibeDataSource,
                    private val schedulersFacade: SchedulersFacade) : VibeBasePresenter() {

    override fun bindIntents() {
        val favoritesLoadStream = Observable.just(false)
                .flatMap {
                    interactor.loadFavorites()
                }
        val recommendedVibesLoadStream = Observable.just(false)
                .filter { loadDrafts ->
                    !loadDrafts
                }
                .flatMap {
                    interactor.loadAll() }
        val motorsLoadStream = Observable.just(false)
                .flatMap { interactor.loadRecent() }
        // Page and intensity intents reach the interactor with their value. PageChangedState and
        // IntensityChangedState are built from the same value.
        val recommendedVibesPageChange = intent { it.getSelectedCount() }
                .flatMap { interactor.loadPageForTag(it).startWith(PlayViewAction.PageChangedState(it)) }

        val intensityChange = intent { it.getTotalCount() }
                .flatMap { interactor.loadPage(it).startWith(PlayViewAction.IntensityChangedState(it)) }

        val selectedTagsChange = intent { it.getSelectedTagPairs() }
                .flatMap { interactor.searchByTags(it) }

        // isLoading carries the fragment's pause and view-destruction signal and is tied to
        // loadDrafts here.
        val toggleLoadingStream = intent { it.isLoading() }
                .flatMap { interactor.loadDrafts() }

        val uiEventsStreams = Observable.mergeArray(favoritesLoadStream,
                recommendedVibesLoadStream,
                selectedTagsChange, motorsLoadStream,
                intensityChange,
                recommendedVibesPageChange,
                toggleLoadingStream)

        val dataStream = uiEventsStreams
                .doOnError {
                    DebugLog.debug("PlayPresenterError: $it")
                }
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())

        // PlayViewState() is the starting state. Each action goes through reducer.
        subscribeViewState(dataStream.scan(PlayViewState(), this::reducer).distinctUntilChanged(),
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
