/*
 * Defines the actions that move the play screen's state forward. Each subclass holds a payload,
 * and its reduce returns a copy of the previous PlayViewState with only its own fields replaced.
 * Applying actions in order therefore folds them into one state.
 */
package app.playview

import com.bradevik.android.vibes.pages.store.VibeViewItem

sealed class PlayViewAction {

    abstract fun reduce(previousState: PlayViewState): PlayViewState

    data class IntensityChangedState(val intensity: Int) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(intensity = this.intensity)
        }
    }

    data class FavoriteFetchPartialState(val list: List<VibeViewItem>) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(vibeViewItemList = this.list)
        }
    }

    /**
     * Sets the page and intensity and also marks control data as fetched, so the first load can be
     * told apart from later changes.
     */
    data class ControlDataFetchState(val index: Int, val intensity: Int) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(selectedPage = this.index, intensity = this.intensity, controlDataFetched = true)
        }
    }

    /**
     * Takes the same fields as the fetch action but leaves controlDataFetched as it was.
     */
    data class ControlDataChangedState(val index: Int, val intensity: Int) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(selectedPage = this.index, intensity = this.intensity)
        }
    }

    data class PageChangedState(val currentPage: Int) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(selectedPage = this.currentPage)
        }
    }

    /**
     * Has no payload, so it is a single object that only sets the flag.
     */
    object ControlDataFetched : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            return previousState.copy(controlDataFetched = true)
        }
    }

    data class ErrorHappenedState(val error: Throwable?) : PlayViewAction() {
        override fun reduce(previousState: PlayViewState): PlayViewState {
            // Passing null clears any error stored earlier.
            return previousState.copy(error = error)
        }
    }
}
