package app.create

import app.save.SaveResult
import app.timeline.TimeLinePosition
import app.timeline.TimelineSelection
import app.vibe.state.VibeSaveState
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Contains relays that enables interactor to interact with view.
 */
interface VibeEditorView : MvpView {

    fun observeRefresh(): Observable<Any>

    /**
     * Receives each whole EditorState. Dialogs and scroll targets arrive through additionalState.
     */
    fun render(state: EditorState)

    fun observeEvents(): PublishSubject<Any>

    fun observeDeviceState(): Observable<SaveResult>

    fun observePartStatus(): Observable<TimelineSelection>

    fun observeTimelinePosition(): Observable<TimeLinePosition>

    fun observeDialogs(): Observable<VibeSaveState>

    fun observeName(): Observable<String>

    fun observeSaved(): Observable<Any>
}
