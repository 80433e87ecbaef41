/*
 * Builds the play screen's state by merging one-shot loads (favorites, connection, control data)
 * with view intents (page, intensity, motor boost, stop) into one stream of PlayViewAction. The
 * stream is subscribed on the io scheduler and observed on the ui scheduler. It is folded into a
 * PlayViewState that starts from the default value, repeats are dropped, and each result goes to
 * view.render.
 */
package app.playview

import schedulers.SchedulersFacade
import logging.DebugLog
import io.reactivex.Observable

class PlayPresenter(private val interactor: VibeDataSource,
                    private val schedulersFacade: SchedulersFacade) : VibeBasePresenter() {

    override fun bindIntents() {
        // Wrapping the call in just(false) defers the interactor call until the merged stream is
        // subscribed.
        val favoritesLoadStream = Observable.just(false)
                .flatMap {
                    interactor.loadFavorites()
                }
        val connectionStream = Observable.just(false)
                .filter {
                    !it
                }
                .flatMap {
                    interactor.observeConnection() }
        val controlDataStream = Observable.just(false)
                .flatMap { interactor.observeControlData() }
        // Page and intensity intents reach the interactor with their value. PageChangedState and
        // IntensityChangedState are built from the same value.
        val vibeIndexChange = intent { it.pageChanges() }
                .flatMap { interactor.selectVibe(it).startWith(PlayViewAction.PageChangedState(it)) }

        val intensityChange = intent { it.intensityChanges() }
                .flatMap { interactor.setIntensity(it).startWith(PlayViewAction.IntensityChangedState(it)) }

        val motorBoostChange = intent { it.motorBoostChanges() }
                .flatMap { interactor.setMotorBoost(it) }

        // stops carries the fragment's pause and view-destruction signal.
        val stopStream = intent { it.stops() }
                .flatMap { interactor.completeControlDataRequest() }

        val uiEventsStreams = Observable.mergeArray(favoritesLoadStream,
                connectionStream,
                motorBoostChange, controlDataStream,
                intensityChange,
                vibeIndexChange,
                stopStream)

        // doOnError only logs; the error still ends the merged stream.
        val dataStream = uiEventsStreams
                .doOnError {
                    DebugLog.debug("PlayPresenterError: $it")
                }
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())

        // scan emits the default PlayViewState first, and distinctUntilChanged skips render
        // whenever the reducer returns an equal state.
        subscribeViewState(dataStream.scan(PlayViewState(), this::reducer).distinctUntilChanged(),
                { view, state -> view.render(state) })
    }

    private fun reducer(previousState: PlayViewState, currentChanges: PlayViewAction): PlayViewState {
        return applyChanges(previousState, currentChanges)
    }

    /**
     * Each action applies itself to the previous state through its own reduce.
     */
    private fun applyChanges(previousState: PlayViewState, currentChanges: PlayViewAction) = currentChanges.reduce(previousState)

}
