package app.state

/**
 * A singleton message key resolved to CommonYes; formatArgs returns null for it.
 */
object CommonYes : MessageKey()
