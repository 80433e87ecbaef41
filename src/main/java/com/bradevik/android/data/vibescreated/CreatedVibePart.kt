/*
 * Holds one segment of a user-built vibe: a pattern for each vibe slot plus a grid of intensity
 * rows, tied to a device whose vibeCount() sets the slot count. The constructor rejects malformed
 * shapes, so every instance has at least one intensity row, and both the pattern array and each
 * row match that count. Equality compares array contents, not array identity.
 */
package com.bradevik.android.data.vibescreated

import com.bradevik.mvrxble.models.MvDevice
import devices.vibeCount

data class CreatedVibePart(
    val vibes: Array<CreatedVibePartPatterns>,
    val intensities: Array<Array<CreatedVibePartIntensity>>,
    val device: MvDevice
) {
    /**
     * Number of intensity rows, which must be at least 1.
     */
    val length = intensities.size

    init {
        if (length <= 0) {
            throw UnsupportedOperationException("TimelinePart length incorrect value: $length")
        }
        if (vibes.size != device.vibeCount()) {
            throw UnsupportedOperationException("TimelinePart vibes incorrect size: ${vibes.size}")
        }
        for (intensity in intensities) {
            if (intensity.size != device.vibeCount()) {
                throw UnsupportedOperationException("TimelinePart intensity incorrect size: ${intensity.size}")
            }
        }
    }

    // Empty when every vibe slot holds the zero pattern
    fun isEmpty() =
        vibes.filter { it == CreatedVibePartPatterns.PATTERN_ZERO }.size == device.vibeCount()

    /**
     * Compares only the patterns and ignores intensities and device.
     */
    fun vibesEqual(other: CreatedVibePart): Boolean {
        return vibes.contentEquals(other.vibes)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The device takes no part in equals or hashCode, so parts with equal arrays but different
        // devices count as equal.
        if (javaClass != other?.javaClass) return false

        other as CreatedVibePart

        if (!vibes.contentEquals(other.vibes)) return false
        if (!intensities.contentDeepEquals(other.intensities)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vibes.contentHashCode()
        result = 31 * result + intensities.contentDeepHashCode()
        return result
    }
}
