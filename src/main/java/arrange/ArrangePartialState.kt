/*
 * Each partial state carries one result from the interactor. reduce folds that result into the
 * previous ArrangeViewState through copy, changing only its own field.
 */
package arrange

import com.bradevik.android.data.vibes.VibeModel

sealed class ArrangePartialState {

    abstract fun reduce(previousState: ArrangeViewState): ArrangeViewState

    data class FavoriteFetchPartialState(
        val list: List<VibeModel>
    ) : ArrangePartialState() {

        override fun reduce(previousState: ArrangeViewState): ArrangeViewState {
            // Replaces the list but keeps any earlier error as it was.
            return previousState.copy(vibesNameList = list)
        }
    }

    object IdlePartialState : ArrangePartialState() {
        override fun reduce(previousState: ArrangeViewState): ArrangeViewState {
            // Returns an equal copy, so a finished swap leaves the view state unchanged.
            return previousState.copy()
        }
    }

    data class ErrorHappenedState(val error: Throwable) : ArrangePartialState() {
        override fun reduce(previousState: ArrangeViewState): ArrangeViewState {
            return previousState.copy(error = error)
        }
    }
}
