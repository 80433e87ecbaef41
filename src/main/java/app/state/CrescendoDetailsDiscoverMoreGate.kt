package app.state

/**
 * A singleton message key that shares its string key with CrescendoDiscoverMore, and has no
 * placeholders.
 */
object CrescendoDetailsDiscoverMoreGate : MessageKey()
