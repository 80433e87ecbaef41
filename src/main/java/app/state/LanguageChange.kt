package app.state

/**
 * A singleton message key resolved to LanguageChangeSubtitle, with no placeholders.
 */
object LanguageChange : MessageKey()
