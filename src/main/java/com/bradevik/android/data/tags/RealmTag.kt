/*
 * Realm-stored tag holding an id, a name and two optional tag sets; equals and hashCode cover the
 * same four fields, so equal tags hash alike.
 */
package com.bradevik.android.data.tags

import io.realm.RealmObject

open class RealmTag(
        var id: String = "",
        var name: String = "",
        var tagFirst: RealmTagSet? = null,
        var tagSecond: RealmTagSet? = null
) : RealmObject() {

    override fun equals(other: Any?): Boolean {
        if (other !is RealmTag) {
            return false
        }

        return id == other.id
                && name == other.name
                && tagFirst == other.tagFirst
                && tagSecond == other.tagSecond
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // A missing set adds 0, matching equals treating two null sets as equal.
        result = 31 * result + (tagFirst?.hashCode() ?: 0)
        result = 31 * result + (tagSecond?.hashCode() ?: 0)
        return result
    }
}
