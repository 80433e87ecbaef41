/*
 * Converts any nullable Number to Int by toInt, mapping null to 0.
 */
package app.ui.util

fun Number?.toIntOrZero(): Int = this?.toInt() ?: 0
