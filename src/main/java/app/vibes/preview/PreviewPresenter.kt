/*
 * Turns the view's selection, dismiss and delete intents into interactor calls, merges their
 * partial changes and folds them into one view state that is rendered on each change.
 */
package app.vibes.preview

import io.reactivex.Observable

class PreviewPresenter(val interactor: PreviewInteractor) : PreviewPresenterBase() {

    private fun applyChange(viewState: VibesPreviewViewState, changes: VibesPreviewPartialChanges) : VibesPreviewViewState {
        return changes.reduce(viewState)
    }

    override fun bindIntents() {
        // CurrentVibe is emitted before the interactor's own changes, so the state shows the
        // chosen vibe first.
        val selectionChanges = intent { it.vibeSelections() }.flatMap { interactor.selectVibe(vibe = it).startWith(VibesPreviewPartialChanges.CurrentVibe(it)) }
        val clearChanges = intent { it.dismissRequests() }.flatMap { interactor.clear() }
        val deleteVibeChanges = intent { it.deleteRequests() }.flatMap { interactor.deleteVibe(vibe = it) }

        val changes = Observable.merge(selectionChanges, clearChanges, deleteVibeChanges)
        val initialState = VibesPreviewViewState()

        subscribeViewState(changes.scan(initialState) { viewState, change -> applyChange(viewState, change)}.distinctUntilChanged()) { view, newState -> view.render(newState) }
    }
}
