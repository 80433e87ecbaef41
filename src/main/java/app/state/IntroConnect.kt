package app.state

/**
 * A singleton message key resolved to the IntroConnect string key, with no placeholders.
 */
object IntroConnect : MessageKey()
