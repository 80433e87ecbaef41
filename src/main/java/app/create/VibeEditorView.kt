package app.create

import app.save.SaveResult
import app.timeline.TimeLinePosition
import app.timeline.TimelineSelection
import app.vibe.state.VibeSaveState
import c7.n_2
import u2.b_2

/**
 * Contains relays that enables interactor to interact with view.
 */
interface VibeEditorView : b_2 {

    fun observeRefresh(): n_2<Any>

    /**
     * Receives each whole EditorState. Dialogs and scroll targets arrive through additionalState.
     */
    fun render(state: EditorState)

    fun observeEvents(): d8.b_2<Any>

    fun observeDeviceState(): n_2<SaveResult>

    fun observePartStatus(): n_2<TimelineSelection>

    fun observePosition(): n_2<TimeLinePosition>

    fun observeDialogs(): n_2<VibeSaveState>

    fun observeName(): n_2<String>

    fun observeSaved(): n_2<Any>
}
