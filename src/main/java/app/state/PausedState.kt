/*
 * MessageKey singleton without fields; every reference points to the same instance.
 */
package app.state

object PausedState: MessageKey()
