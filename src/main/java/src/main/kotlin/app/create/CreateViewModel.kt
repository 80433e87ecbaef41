package app.create

import schedulers.SchedulersFacade
import app.vibe.state.VibeSaveState
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CreateViewModel(
    val interactor: VibeEditorInteractor,
    private val scheluders: SchedulersFacade
) : VibeEditorPresenterBase() {

    /**
     * Idle and SaveVibe emit Progress first, so loading shows before the single result arrives.
     * Closed dismisses the dialog at once.
     */
    private fun intentToChanges(intent: VibeSaveState): Observable<CreatePartialChanges> = when(intent) {
        VibeSaveState.Closed -> Observable.just(CreatePartialChanges.DismissSaveDialogState)
        VibeSaveState.Idle -> interactor
                .getTagsPair()
                .toObservable()
                .map(TagsChangeMapper)
                .startWith(CreatePartialChanges.Progress)
        is VibeSaveState.SaveVibe -> interactor
                .saveVibe(
                        name = intent.name,
                        tags = intent.selectedTagList,
                        previousVibeData = intent.vibeData,
                        editMode = intent.editMode
                )
                .toObservable()
                .map(ActionChangeMapper)
                .startWith(CreatePartialChanges.Progress)
    }

    /**
     * Each action reduces itself and may also use the interactor.
     */
    private fun reduce(state: CreateViewState, action: CreatePartialChanges) = action.reduce(
            state,
            interactor
    )

    override fun start() {
        // Every view intent and interactor stream merges into one action stream, in arrival order.
        // Each preview emits true and then false, so the unsaved dialog is set and then cleared by
        // one event.
        val allChanges: Observable<CreatePartialChanges> = Observable.merge(listOf(
                interactor.observeActionQueue(),
                observeView { it.observeSaved() }
                        .map { CreatePartialChanges.SaveVibeAction },
                observeView { it.observeTagsChange() }
                        .map(DisplayChangeMapper),
                observeView { it.observeTagPrompt() }
                        .map { CreatePartialChanges.DeletePartAction },
                observeView { it.observeErrors() }
                        .map(SaveResultMapper),
                observeView { it.observePlayback() }
                        .flatMap { intentToChanges(it) },
                observeView { it.observePreview() }
                        .flatMap { Observable
                                .just(CreatePartialChanges.SetUnsavedDialogAction(false))
                                .startWith(CreatePartialChanges.SetUnsavedDialogAction(true)) },
                observeView { it.observeSave() }
                        .map(DeviceChangeMapper),
                observeView { it.observeDevices() }
                        .flatMap { interactor.observeActions(it) }
        ))

        // The base state is the latest interactor state with the latest device. It emits only
        // after both sources have emitted, then on every change of either.
        val mvrxSource: Observable<CreateViewState> = Observable
                .combineLatest(
                        interactor.observeState().toObservable(),
                        interactor.observeDevice(),
                        BiFunction<CreateViewState, MvDevice, CreateViewState> {
                            initialState, mvDevice ->
                            initialState.copy(deviceType = mvDevice)
                        }
                )

        // The startWith state renders an empty, ready screen before the first base state arrives.
        // Rendering always runs on the UI scheduler.
        subscribeViewState(
                allChanges
                        .let { changes ->
                            // every new base state restarts the reduction of all changes
                            mvrxSource.flatMap {
                                // scan emits the base state first, then one reduced state per
                                // action.
                                changes
                                        .scan(
                                                it,
                                                BiFunction<CreateViewState, CreatePartialChanges, CreateViewState> {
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
                        .observeOn(scheluders.ui()),
                VibeEditorView::render
        )
    }
}
