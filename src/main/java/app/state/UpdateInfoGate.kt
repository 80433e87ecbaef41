package app.state

/**
 * Resolves to the same key as BluetoothUpdatingToy, so the text matches.
 */
object UpdateInfoGate : MessageKey()
