package app.state

/**
 * A singleton message key resolved to CommonSave; formatArgs returns null for it.
 */
object CommonSave : MessageKey()
