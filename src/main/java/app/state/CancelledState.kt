/*
 * Stateless singleton MessageKey subtype; its one instance can be matched with is or ==.
 */
package app.state

object CancelledState: MessageKey()
