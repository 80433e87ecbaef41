package app.state

/**
 * A singleton message key without placeholders, resolved to SettingsFirmwareUpdateDisconnected.
 */
object FirmwareUpdateDisconnected : MessageKey()
