package app.graphics

import kotlin.math.sqrt

/**
 * A point on the dock view, in pixels.
 */
data class Point(val x: Float, val y: Float) {

    operator fun plus(other: Point) = Point(x + other.x, y + other.y)

    fun distanceTo(x: Float, y: Float): Float {
        val dx = x - this.x
        val dy = y - this.y
        return sqrt(dx * dx + dy * dy)
    }

    fun distanceTo(other: Point) = distanceTo(other.x, other.y)

    fun distanceFrom(other: Point) = distanceTo(other)

    /**
     * The distance a logo is hit by: the straight distance to the other point.
     */
    fun hitDistanceTo(other: Point) = distanceTo(other)

    /**
     * The point the given fraction of the way to target: 0 stays here, 1 lands on it.
     */
    fun moveTowards(target: Point, fraction: Float) =
        Point(x + (target.x - x) * fraction, y + (target.y - y) * fraction)
}
