/*
 * Defines the changes the vibe preview screen applies to its state: each case's reduce copies the
 * previous VibesPreviewViewState and changes at most one field, so the presenter's streams can
 * emit these cases and the screen folds them into its state.
 */
package app.vibes.preview

import com.bradevik.android.vibes.pages.store.VibeViewItem

sealed class VibesPreviewPartialChanges {
    abstract fun reduce(previousState: VibesPreviewViewState): VibesPreviewViewState

    data class CurrentVibe(val item: VibeViewItem) : VibesPreviewPartialChanges() {
        override fun reduce(previousState: VibesPreviewViewState): VibesPreviewViewState {
            return previousState.copy(vibe = item)
        }
    }

    object Loading : VibesPreviewPartialChanges() {
        override fun reduce(previousState: VibesPreviewViewState): VibesPreviewViewState {
            // Sets closeFragment so the screen closes; the presenter emits this after a vibe has
            // been deleted.
            return previousState.copy(closeFragment = true)
        }
    }

    object Nothing : VibesPreviewPartialChanges() {
        override fun reduce(previousState: VibesPreviewViewState): VibesPreviewViewState {
            // Returns an unchanged copy, so a stream can emit a change without altering any field.
            return previousState.copy()
        }
    }
}
