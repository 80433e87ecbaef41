package app.state

/**
 * Message key carrying an available firmware version, which fills %@ with one decimal.
 */
data class FirmwareAvailable(val firmware: Float) : MessageKey()
