package app.state

/**
 * A singleton message key resolved to the IntroExplore string key, with no placeholders.
 */
object IntroExplore : MessageKey()
