/*
 * Message key whose amount picks the singular or plural text and fills %d.
 */
package app.state

data class AddMoreVibes(val amount: Int) : MessageKey()
