package arrange

import io.reactivex.Observable

class ArrangePresenter(private val interactor: ArrangeInteractor) : ArrangeBasePresenter() {
    override fun bindView() {
        val enabled = fromView { it.observeEnabled() }
        // Only false starts a load, and each false starts another observeVibes stream through
        // flatMap.
        val prepare = enabled.filter { !it }.flatMap { interactor.observeVibes() }

        val swappedItems = fromView { it.observeSelections() }
            .flatMap { interactor.observeItemChanges(it) }

        val events = Observable.merge(prepare, swappedItems)

        val state = events
            .scan(ArrangeViewState(), this::reducer)
            .share()

        subscribeView(state) { view, state -> view.render(state) }
    }

    private fun reducer(previousState: ArrangeViewState, changes: ArrangePartialChanges): ArrangeViewState =
        changes.reduce(previousState)
}
