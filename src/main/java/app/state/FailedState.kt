/*
 * Singleton MessageKey subtype carrying no fields; match it with is or equality.
 */
package app.state

object FailedState: MessageKey()
