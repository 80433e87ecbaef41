package app.state

/**
 * A singleton message key resolved to the IntroAward string key, with no placeholders.
 */
object IntroAward : MessageKey()
