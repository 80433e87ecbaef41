package app.localization

const val DEFAULT_LANGUAGE_NAME = "English"
const val DEFAULT_LANGUAGE_CODE = "en"

/**
 * The languages the app offers, by the name shown to the user, with the code of their
 * localizations/<code>.json asset.
 */
val LANGUAGE_CODES: Map<String, String> = linkedMapOf(
    "English" to "en",
    "Deutsch" to "de",
    "Français" to "fr",
    "Español" to "es",
    "Italiano" to "it",
    "Dansk" to "da",
    "Nederlands" to "nl",
    "Português" to "pt",
    "中文" to "zh",
    "Русский" to "ru",
    "Svenska" to "sv",
    "Norsk" to "no",
    "Polski" to "pl",
    "한국어" to "ko",
    "日本語" to "ja"
)
