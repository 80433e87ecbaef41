package app.state

/**
 * Resolves to "StoreVibeFreePrice" and supplies no format arguments at all.
 */
object StoreVibeFree : MessageKey()
