/*
 * Lists the extra UI conditions a CreateViewState carries beside its vibe data: fixed singleton
 * states, plus data-bearing ones holding the save-dialog tags, the unsaved-dialog visibility flag,
 * or a timeline part index.
 */
package app.create

import com.bradevik.android.data.tags.TagPair

sealed class AdditionalState {
    object NoneState : AdditionalState()
    object ReadyState : AdditionalState()
    object LoadingState : AdditionalState()
    object ErrorState : AdditionalState()
    object ClosedState : AdditionalState()
    object DoneState : AdditionalState()
    data class DisplaySaveDialog(val tagsData: List<TagPair>) : AdditionalState()
    data class DisplayUnsavedDialog(val display: Boolean) : AdditionalState()
    data class TimelinePartSelected(val index: Int) : AdditionalState()
    data class ScrollToEndPartAtIndex(val index: Int) : AdditionalState()
}
