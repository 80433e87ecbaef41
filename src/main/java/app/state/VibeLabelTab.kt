package app.state

/**
 * Resolves to "MainNavigationVibeLabelTitle" and supplies no format arguments at all.
 */
object VibeLabelTab : MessageKey()
