package com.bradevik.android.data.vibes

import io.realm.RealmObject

/**
 * Realm object holding whether a vibe is available on a device, whether it is
 * a favorite there, and its index on that device (-1 when it has none).
 */
open class RealmVibeDeviceInfo (
    var available: Boolean = true,
    var favorite: Boolean = false,
    var index: Int = -1
): RealmObject(){
    /**
     * Compares all three fields by value rather than by object identity, so separate copies of one
     * record are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RealmVibeDeviceInfo) {
            return false
        }
        return other.available == available && other.favorite == favorite && other.index == index
    }

    /**
     * Uses the same three fields as equals, so equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = available.hashCode()
        result = 31 * result + favorite.hashCode()
        result = 31 * result + index
        return result
    }
}
