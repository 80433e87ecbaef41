package app.state

/**
 * A singleton message key resolved to CommonDone; formatArgs returns null for it.
 */
object CommonDone : MessageKey()
