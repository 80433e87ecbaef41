/*
 * Turns view intents and interactor streams into CreateViewState values rendered on the UI
 * scheduler. bindIntents maps every intent to a VibeEditAction and merges them with the
 * interactor's action queue. A base state, built from the interactor's stored state and the
 * current device, is then folded with those actions through each action's own reduce. Until a base
 * state arrives, the view gets a ready state with an empty vibe list.
 */
package app.create

import schedulers.SchedulersFacade
import app.vibe.state.VibeSaveState
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CreateViewModel(
    val interactor: VibeEditorInteractor,
    private val schedulers: SchedulersFacade
) : VibeEditorPresenterBase() {

    /**
     * Closed dismisses the dialog at once; Idle and SaveVibe first emit Progress through
     * startWith, so the view shows loading before the tag list or the save outcome arrives.
     */
    private fun intentToChanges(intent: VibeSaveState): Observable<VibeEditAction> = when(intent) {
        VibeSaveState.Closed -> Observable.just(VibeEditAction.DismissSaveDialogState)
        VibeSaveState.Idle -> interactor
                .loadTags()
                .toObservable()
                .map(TagsChangeMapper)
                .startWith(VibeEditAction.Progress)
        is VibeSaveState.SaveVibe -> interactor
                .saveVibe(
                        name = intent.name,
                        tags = intent.selectedTagList,
                        previousVibeData = intent.data,
                        editMode = intent.editMode
                )
                .toObservable()
                .map(ActionChangeMapper)
                .startWith(VibeEditAction.Progress)
    }

    /**
     * Hands the current state and the interactor to the action, so each VibeEditAction decides its
     * own next state.
     */
    private fun reduce(state: CreateViewState, action: VibeEditAction) = action.reduce(
            state,
            interactor
    )

    override fun bindIntents() {
        // Merge interleaves emissions as they come, so list order gives no priority. A back press
        // emits SetUnsavedDialogAction(true) and then false in one burst.
        val allChanges: Observable<VibeEditAction> = Observable.merge(listOf(
                interactor.observeActionQueue(),
                intent { it.observePlayPause() }
                        .map { VibeEditAction.SaveVibeAction },
                intent { it.observePartSelections() }
                        .map(DisplayChangeMapper),
                intent { it.observeDeletePartClicks() }
                        .map { VibeEditAction.DeletePartAction },
                intent { it.observeRecordClicks() }
                        .map(SaveResultMapper),
                intent { it.observeSaveDialog() }
                        .flatMap { intentToChanges(it) },
                intent { it.observeBackPresses() }
                        .flatMap { Observable
                                .just(VibeEditAction.SetUnsavedDialogAction(false))
                                .startWith(VibeEditAction.SetUnsavedDialogAction(true)) },
                intent { it.observeTimelinePosition() }
                        .map(DeviceChangeMapper),
                intent { it.observeVibeName() }
                        .flatMap { interactor.observeActions(it) }
        ))

        // Emits only after both the stored state and a device have arrived, then again whenever
        // either changes, each time copying the latest device into the latest state.
        val baseStates: Observable<CreateViewState> = Observable
                .combineLatest(
                        interactor.observeState().toObservable(),
                        interactor.observeDevice(),
                        BiFunction<CreateViewState, MvDevice, CreateViewState> {
                            initialState, mvDevice ->
                            initialState.copy(deviceType = mvDevice)
                        }
                )

        subscribeViewState(
                allChanges
                        .let { changes ->
                            // every new base state restarts the reduction of all changes
                            baseStates.flatMap {
                                // Scan emits the base state itself first, then one reduced state
                                // per incoming action.
                                changes
                                        .scan(
                                                it,
                                                BiFunction<CreateViewState, VibeEditAction, CreateViewState> {
                                                    // Each step reduces the last emitted state with the
                                                    // next action, so states build on one another in
                                                    // arrival order.
                                                    m, o -> reduce(m, o)
                                                }
                                        )
                                        .cast(CreateViewState::class.java)
                            }
                        }
                        .startWith(
                                CreateViewState(
                                        data = CreatedDataState.CreatedVibeData(emptyList()),
                                        additionalState = AdditionalState.ReadyState
                                )
                        )
                        .observeOn(schedulers.ui()),
                VibeEditorView::render
        )
    }
}
