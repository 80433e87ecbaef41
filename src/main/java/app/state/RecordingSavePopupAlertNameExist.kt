package app.state

/**
 * Resolves to "RecordingSavePopupAlertNameExistTitle" and supplies no format arguments.
 */
object RecordingSavePopupAlertNameExist : MessageKey()
