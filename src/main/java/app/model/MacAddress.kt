package app.model

/**
 * The Bluetooth address of a toy, as the scanner reports it (e.g. "C8:FD:19:00:69:00").
 */
data class MacAddress(val mac: String)
