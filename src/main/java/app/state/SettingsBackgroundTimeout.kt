package app.state

/**
 * Resolves to "SettingsBackgroundTimeoutTitle" and supplies no format arguments at all.
 */
object SettingsBackgroundTimeout : MessageKey()
