package app.state

/**
 * Resolves to "RecordingSavePopupAddTagsTitle" and supplies no format arguments at all.
 */
object RecordingSavePopupAddTags : MessageKey()
