package app.state

/**
 * Shares ConnectedFirmware's string key but replaces the whole " (%@)" with nothing.
 */
object FirmwareUpToDateCheck : MessageKey()
