package app.state

/**
 * Resolves to "StoreDownloadedSubTitle" and supplies no format arguments at all.
 */
object StoreDownloaded : MessageKey()
