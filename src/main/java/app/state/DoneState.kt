/*
 * Data-free MessageKey singleton; only one instance exists, so identity comparison suffices.
 */
package app.state

object DoneState: MessageKey()
