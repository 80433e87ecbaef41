/*
 * Singleton MessageKey subtype; it holds no data, so all references are equal.
 */
package app.state

object RunningState: MessageKey()
