package app.state

/**
 * Resolves to "StoreOnCrescendoSubTitle" and supplies no format arguments at all.
 */
object StoreOnCrescendo : MessageKey()
