/*
 * Stateless MessageKey object; its single instance can be checked by identity.
 */
package app.state

object StartingState: MessageKey()
