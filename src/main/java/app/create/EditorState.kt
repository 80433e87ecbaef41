package app.create

/**
 * The editor's state as the reducer, the view and the interactor name it: the screen's CreateViewState.
 */
typealias EditorState = CreateViewState
