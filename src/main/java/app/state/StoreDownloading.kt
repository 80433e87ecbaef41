package app.state

/**
 * Resolves to "StoreDownloadingSubTitle" and supplies no format arguments at all.
 */
object StoreDownloading : MessageKey()
