package app.state

/**
 * Resolves to "VibesEditIntensityTitle" and supplies no format arguments.
 */
object VibesEditIntensityTitle : MessageKey()
