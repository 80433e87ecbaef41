/*
 * Realm record for a whole created vibe, holding an ordered list of parts. Equality and hash are
 * defined by that list, and the default value supplies the no-argument constructor that Realm
 * needs.
 */
package com.bradevik.android.data.vibescreated

import io.realm.RealmList
import io.realm.RealmObject

open class RealmCreatedVibeData (
    var parts: RealmList<RealmCreatedVibePart> = RealmList()
) : RealmObject() {
    override fun equals(other: Any?): Boolean {
        if (other is RealmCreatedVibeData) {
            return parts == other.parts
        }
        return false
    }
    override fun hashCode(): Int = parts.hashCode()
}
