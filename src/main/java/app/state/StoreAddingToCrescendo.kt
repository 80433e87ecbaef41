package app.state

/**
 * Resolves to "StoreAddingToCrescendoMainSubtitle" and supplies no format arguments at all.
 */
object StoreAddingToCrescendo : MessageKey()
