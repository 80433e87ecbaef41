/*
 * Realm record for one part: the pattern ids, the intensity rows wrapped in containers, and a
 * device id. The defaults give the no-argument constructor that Realm requires.
 */
package com.bradevik.android.data.vibescreated

import io.realm.RealmList
import io.realm.RealmObject

open class RealmCreatedVibePart(
    var vibes: RealmList<Int> = RealmList(),
    var intensities: RealmList<RealmIntensitiesContainer> = RealmList(),
    var device: Int = 0
) : RealmObject() {
    /**
     * The device is not compared here, just as in CreatedVibePart.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RealmCreatedVibePart) {
            return vibes == other.vibes
                    && intensities == other.intensities
        }
        return false
    }

    override fun hashCode(): Int {
        var result = vibes.hashCode()
        result = 31 * result + intensities.hashCode()
        return result
    }
}
