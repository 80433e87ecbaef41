package app.settings

/**
 * A row of the settings list; SettingsAdapter picks the row's view holder by its class.
 */
interface SettingsListItem
