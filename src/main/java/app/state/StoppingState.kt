/*
 * Data-free MessageKey singleton; match it with is, since only one instance exists.
 */
package app.state

object StoppingState: MessageKey()
