/*
 * Declares the editor screen for Mosby: user intents leave as Rx streams of clicks, selections,
 * timeline positions, dialog results and names, and render receives each new EditorState.
 */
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

    fun observeDeletePartClicks(): Observable<Any>

    fun render(state: EditorState)

    /**
     * Returned as a PublishSubject, so callers can also emit back presses into it, not only
     * subscribe.
     */
    fun observeBackPresses(): PublishSubject<Any>

    fun observeRecordClicks(): Observable<SaveResult>

    fun observePartSelections(): Observable<TimelineSelection>

    fun observeTimelinePosition(): Observable<TimeLinePosition>

    fun observeSaveDialog(): Observable<VibeSaveState>

    fun observeVibeName(): Observable<String>

    fun observePlayPause(): Observable<Any>
}
