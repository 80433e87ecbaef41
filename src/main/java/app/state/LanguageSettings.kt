package app.state

/**
 * A singleton message key resolved to SettingsLanguageSettingsTitle, with no placeholders.
 */
object LanguageSettings : MessageKey()
