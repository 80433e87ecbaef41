package app.state

/**
 * A singleton message key resolved to CommonNext; formatArgs returns null for it.
 */
object CommonNext : MessageKey()
