package app.state

/**
 * Message key carrying a firmware version, which fills %@ with one decimal.
 */
data class ConnectedFirmware(val firmware: Float) : MessageKey()
