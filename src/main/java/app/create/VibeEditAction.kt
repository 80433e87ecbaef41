/*
 * Defines every edit the vibe editor can make as a reducer: each action takes the previous
 * EditorState and the VibeEditorInteractor and returns a new state built with copy, so the
 * previous state is never changed in place. Most actions only switch additionalState, while the
 * part actions rebuild the parts list from a copy of data.parts. Several actions call
 * publishVibeData before returning, with null to clear what is published or, in SaveVibeAction,
 * with the preview. MovePartAction writes only preview, AddPartAction and DeletePartAction write
 * only data, and EditVibeAction sets both.
 */
package app.create

import app.timeline.TimeLinePosition
import app.timeline.TimelineSelection
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.mvrxble.models.MvDevice
import logging.DebugLog

sealed class VibeEditAction {

    /**
     * Returns the next state without altering previousState; any interactor call made here is a
     * side effect that happens during reduction.
     */
    abstract fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState

    object Progress : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            return previousState.copy(additionalState = AdditionalState.ReadyState)
        }
    }

    data class ShowSaveDialogAction(
            val tagsData: List<TagPair>
    ) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            // Published data is cleared even when no dialog ends up shown, because the empty check
            // comes after this call.
            interactor.publishVibeData(null )
            // With no parts in data the state is returned as is, so no save dialog appears for an
            // empty vibe.
            return if (previousState.data.parts.isEmpty()) previousState else previousState.copy(additionalState =  AdditionalState.DisplaySaveDialog(tagsData))
        }
    }

    object ShowErrorAction : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            return previousState.copy(additionalState =  AdditionalState.ClosedState)
        }
    }

    object OpenVibeListAction : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            return previousState.copy(additionalState =  AdditionalState.LoadingState)
        }
    }

    data class
    SetUnsavedDialogAction(val shouldDisplay: Boolean) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            interactor.publishVibeData(null )
            // The flag is carried inside the state instead of choosing between two states, so the
            // view reads shouldDisplay to decide.
            return previousState.copy(additionalState = AdditionalState.DisplayUnsavedDialog(shouldDisplay))
        }
    }


    object CloseAction : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            return previousState.copy(additionalState =  AdditionalState.DoneState)
        }
    }

    object Nothing : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            // copy() with no arguments yields an equal state, so this action changes nothing.
            return previousState.copy()
        }
    }

    object DismissSaveDialogState : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            interactor.publishVibeData(null )
            return previousState.copy(additionalState = AdditionalState.NoneState)
        }
    }

    object SaveVibeAction : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            // Works as a toggle on ErrorState: from ErrorState it clears published data and
            // returns to NoneState; from any other state it publishes the preview only when the
            // preview has parts, and enters ErrorState either way.
            val state = if (previousState.additionalState == AdditionalState.ErrorState) {
                interactor.publishVibeData(null)
                AdditionalState.NoneState
            } else {
                if (previousState.preview.parts.isEmpty()) {
                    AdditionalState.ErrorState
                } else {
                    interactor.publishVibeData(previousState.preview)
                    AdditionalState.ErrorState
                }
            }
            return previousState.copy(additionalState = state)
        }
    }

    /**
     * offset may be null and is handed unchanged to insertPart, which decides where the part goes.
     */
    class AddPartAction(val part: CreatedVibePart, val offset: CreatedVibePartDataAtOffset?) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            interactor.publishVibeData(null )

            // insertPart receives this mutable copy, and the copy is what becomes the new data, so
            // the previous state's list is not touched.
            val list = previousState.data.parts.toMutableList()
            DebugLog.log("Add part $part")
            // The returned index feeds ScrollToEndPartAtIndex so the view can scroll to the new
            // part; edited becomes true while preview is left as it was.
            var index = interactor.insertPart(list, offset, part)
            return previousState.copy(data = CreatedDataState.CreatedVibeData(list.toList()), additionalState = AdditionalState.ScrollToEndPartAtIndex(index), edited = true)
        }
    }

    class SelectPartAction(val partSelectedStatus: TimelineSelection) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            // Only a Selected value records an index; any other selection clears back to
            // NoneState.
            return previousState.copy(additionalState = when (partSelectedStatus) {
                is TimelineSelection.Selected -> AdditionalState.TimelinePartSelected(partSelectedStatus.index)
                else -> AdditionalState.NoneState
                })
        }
    }

    object DeletePartAction : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {

            val currentState = previousState.additionalState
            // Deletion needs a selected index, otherwise the state comes back unchanged. After
            // removal the selection is cleared, since the stored index would no longer point at
            // the same part; preview and edited are not changed here.
            if (currentState is AdditionalState.TimelinePartSelected) {
                val list = previousState.data.parts.toMutableList()
                list.removeAt(currentState.index)
                return previousState.copy(data = CreatedDataState.CreatedVibeData(list.toList()), additionalState = AdditionalState.NoneState)
            } else {
                return previousState
            }
        }
    }

    class MovePartAction(val position: TimeLinePosition) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            interactor.publishVibeData(null )
            // position.partIndex sets how many whole parts to skip and position.circleIndex how
            // many intensities to skip in the first kept part.
            val newData = updateParts(position.partIndex, position.circleIndex, previousState.data.parts)
            // An existing part selection survives the move; any other additional state is reset to
            // NoneState.
            return previousState.copy(
                    additionalState = when (previousState.additionalState) {
                        is AdditionalState.TimelinePartSelected -> previousState.additionalState
                        else -> AdditionalState.NoneState
                    },
                    preview = CreatedDataState.CreatedVibeData(newData)
            )
        }

        // Skips the parts before the position and the intensities before it in the first remaining part.
        private fun updateParts(index: Int, partIndex: Int, parts: List<CreatedVibePart>): List<CreatedVibePart> {
            return if (parts.isEmpty()) emptyList() else parts.toMutableList().asSequence().drop(index).toMutableList().apply {
                this[0].let {
                    when {
                        // Example: with 4 intensities and partIndex 2 the part keeps its last 2;
                        // with 2 intensities and partIndex 2 it drops 1 and keeps the last one;
                        // with 1 intensity and partIndex 3 the part is kept whole.
                        it.intensities.size > partIndex -> buildPart(it.vibes, it.intensities, it.device, partIndex)
                        it.intensities.size == partIndex -> buildPart(it.vibes, it.intensities, it.device, partIndex - 1)
                        else -> it
                    }
                }.let {
                    set(0, it)
                }
            }.toList()
        }

        private fun buildPart(patterns: Array<CreatedVibePartPatterns>,
                              intensities: Array<Array<CreatedVibePartIntensity>>,
                              device: MvDevice,
                              index: Int): CreatedVibePart {
            // Patterns and device are reused; only the intensities array is shortened by dropping
            // its first index entries.
            return CreatedVibePart(patterns, intensities.drop(index).toTypedArray(), device)
        }
    }


    data class EditVibeAction(val vibeData: CreatedDataState, val name: String) : VibeEditAction() {
        override fun reduce(previousState: EditorState, interactor: VibeEditorInteractor): EditorState {
            // Any state other than CreatedVibeData is replaced with an empty CreatedVibeData for
            // both data and preview; editMode and editedVibeName mark that the vibe called name is
            // being edited.
            return previousState.copy(
                    data = if (vibeData is CreatedDataState.CreatedVibeData) vibeData else CreatedDataState.CreatedVibeData(),
                    preview = if (vibeData is CreatedDataState.CreatedVibeData) vibeData else CreatedDataState.CreatedVibeData(),
                    editMode = true,
                    editedVibeName = name
            )
        }
    }


}
