package app.state

/**
 * A singleton message key resolved to CommonOk; formatArgs returns null for it.
 */
object CommonOk : MessageKey()
