/*
 * Field-less MessageKey object; there is one instance, matched with is or ==.
 */
package app.state

object ReadyState: MessageKey()
