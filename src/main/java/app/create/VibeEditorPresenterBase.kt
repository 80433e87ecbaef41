package app.create

import q4.c_2

/**
 * Presenter for VibeEditorView, typed on EditorState.
 */
abstract class VibeEditorPresenterBase : c_2<VibeEditorView, EditorState>()
