package app.state

/**
 * Resolves to the settings restore-factory confirmation title key. Takes no arguments.
 */
object RestoreFactoryConfirmationTitle : MessageKey()
