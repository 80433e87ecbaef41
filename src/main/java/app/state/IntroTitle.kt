package app.state

/**
 * A singleton message key resolved to the IntroTitle string key, with no placeholders.
 */
object IntroTitle : MessageKey()
