package app.state

/**
 * Resolves to "MainNavigationViewTapToConnectTitle" and supplies no format arguments at all.
 */
object ViewTapToConnect : MessageKey()
