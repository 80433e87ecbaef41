package app.state

/**
 * Resolves to "RecordingAlertConfirmationTitle" and supplies no format arguments.
 */
object RecordingAlertConfirmationTitle : MessageKey()
