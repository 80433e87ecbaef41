package app.graphics

/**
 * A rotation in degrees.
 */
data class Angle(val value: Float) {

    fun rotate(delta: Float) = Angle(value + delta)
}

typealias Rotation = Angle
