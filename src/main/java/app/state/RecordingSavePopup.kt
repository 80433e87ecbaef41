package app.state

/**
 * Resolves to "RecordingSavePopupTitle" and supplies no format arguments at all.
 */
object RecordingSavePopup : MessageKey()
