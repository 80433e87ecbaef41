package app.state

/**
 * A singleton message key without placeholders, resolved to the BluetoothToyFound string key.
 */
object BluetoothToyFound : MessageKey()
