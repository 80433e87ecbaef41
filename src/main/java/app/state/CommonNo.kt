package app.state

/**
 * A singleton message key resolved to CommonNo; formatArgs returns null for it.
 */
object CommonNo : MessageKey()
