/*
 * Stateless MessageKey object; one shared instance, compared by identity, holding no data.
 */
package app.state

object IdleState: MessageKey()
