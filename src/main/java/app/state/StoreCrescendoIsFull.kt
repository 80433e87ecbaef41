package app.state

/**
 * %d is always filled with "12", not with a value passed in.
 */
object StoreCrescendoIsFull : MessageKey()
