package app.state

/**
 * Resolves to its same-named string key and takes no format arguments.
 */
object RecordingSavePopupAlertNameExistDescription : MessageKey()
