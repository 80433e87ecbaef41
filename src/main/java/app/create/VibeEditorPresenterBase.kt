/*
 * Binds the Mosby MVI presenter to VibeEditorView and EditorState.
 */
package app.create

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class VibeEditorPresenterBase : MviBasePresenter<VibeEditorView, EditorState>()
