package app.state

/**
 * Resolves to "UpdateInfoDescritption" and supplies no format arguments at all.
 */
object UpdateInfoDescription : MessageKey()
