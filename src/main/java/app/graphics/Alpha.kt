package app.graphics

import kotlin.math.max
import kotlin.math.min

/**
 * A fraction from 0 to 1: a logo's or label's opacity, or a drawable's scale.
 */
data class Alpha(val value: Float) {

    fun increase(delta: Float) = Alpha(min(value + delta, 1f))

    fun decrease(delta: Float) = Alpha(max(value - delta, 0f))
}

typealias Scale = Alpha
