/*
 * Like BasicSettingsItem plus switchValue, default false; data-class equality also compares the
 * clickAction lambda by reference.
 */
package app.settings

data class SwitchSettingsItem(val iconId: Int,
                              val title: String,
                              val clickAction: (Boolean) -> Unit = {},
                              val subtitle: String ="",
                              val faded: Boolean = false,
                              val switchValue: Boolean = false) : SettingsListItem
