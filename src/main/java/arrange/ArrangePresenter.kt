/*
 * Turns view intents into rendered states. Only a false from observeEnabled triggers loading the
 * vibes, and each swap is passed to the interactor. scan folds both partial-state streams into one
 * ArrangeViewState, starting from the empty default.
 */
package arrange

import io.reactivex.Observable

class ArrangePresenter(private val interactor: ArrangeInteractor) : ArrangeBasePresenter() {
    override fun bindIntents() {
        val enabled = intent { it.observeEnabled() }
        val prepare = enabled.filter { !it }.flatMap { interactor.observeVibes() }

        val swappedItems = intent { it.observeSelections() }
            .flatMap { interactor.observeItemChanges(it) }

        val events = Observable.merge(prepare, swappedItems)

        val state = events
            .scan(ArrangeViewState(), this::reducer)
            .share()

        subscribeViewState(state) { view, state -> view.render(state) }
    }

    private fun reducer(previousState: ArrangeViewState, changes: ArrangePartialState): ArrangeViewState =
        changes.reduce(previousState)
}
