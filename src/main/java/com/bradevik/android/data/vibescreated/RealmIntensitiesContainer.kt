/*
 * Wraps one row of intensity ids, so a part can store its rows as a list of Realm objects.
 * Equality and hash follow the wrapped list.
 */
package com.bradevik.android.data.vibescreated

import io.realm.RealmList
import io.realm.RealmObject

open class RealmIntensitiesContainer(
    var intensities: RealmList<Int> = RealmList()
) : RealmObject() {
    override fun equals(other: Any?): Boolean {
        if (other is RealmIntensitiesContainer) {
            return intensities == other.intensities
        }
        return false
    }

    override fun hashCode(): Int = intensities.hashCode()
}
