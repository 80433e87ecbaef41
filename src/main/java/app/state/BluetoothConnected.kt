package app.state

/**
 * A singleton message key without placeholders, resolved to the BluetoothConnected string key.
 */
object BluetoothConnected : MessageKey()
