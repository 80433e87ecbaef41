package app.state

/**
 * A singleton message key resolved to CommonEdit; formatArgs returns null for it.
 */
object CommonEdit : MessageKey()
