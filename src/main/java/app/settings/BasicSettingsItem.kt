/*
 * Immutable settings row with icon id, title, Boolean-taking click callback, optional subtitle and
 * faded flag.
 */
package app.settings

data class BasicSettingsItem(val iconId: Int,
                             val title: String,
                             val clickAction: (Boolean) -> Unit = {},
                             val subtitle: String ="",
                             val faded: Boolean = false) : SettingsListItem
