package app.state

/**
 * A singleton message key resolved to CommonDismiss; formatArgs returns null for it.
 */
object CommonDismiss : MessageKey()
