/*
 * MessageKey subtype carrying an Int; data-class equality compares instances by progress value.
 */
package app.state

data class Progress(val progress: Int):MessageKey()
