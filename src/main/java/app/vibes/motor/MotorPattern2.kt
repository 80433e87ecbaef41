/*
 * Holds vibrate flags; toString prints their contents, not the array reference.
 */
package app.vibes.motor

class MotorPattern2(vararg val vibrate: Boolean) {
    override fun toString(): String = "MotorPattern(vibrate=${vibrate.contentToString()})"
}
