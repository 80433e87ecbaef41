/*
 * Defines a Realm-stored tag set keyed by id, with eleven string fields that all default to empty
 * strings. Equality, hashing and printing are written out by hand over every field, so two
 * instances holding the same values compare equal.
 */
package com.bradevik.android.data.tags

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, which gives the class the no-argument constructor Realm model
 * classes need. The class is open for the same reason.
 */
open class RealmTagSet(@PrimaryKey var id: String = "",
                      var name: String = "",
                       var en: String = "",
                       var de: String = "",
                       var fr: String = "",
                       var pl: String = "",
                       var es: String = "",
                       var it: String = "",
                       var pt: String = "",
                       var ru: String = "",
                       var zh: String = ""
)
    : RealmObject() {
    override fun equals(other: Any?): Boolean {
        if (other is RealmTagSet){
            // When adding a field, extend this check, hashCode and toString together so the three
            // stay consistent.
            return this.id == other.id &&
                    this.name == other.name &&
                    this.en == other.en &&
                    this.de == other.de &&
                    this.fr == other.fr &&
                    this.pl == other.pl &&
                    this.es == other.es &&
                    this.it == other.it &&
                    this.pt == other.pt &&
                    this.ru == other.ru &&
                    this.zh == other.zh
        }
        return false
    }

    override fun hashCode(): Int {
        // A fold with multiplier 31 over the same fields equals compares, so equal instances
        // always hash equally.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + en.hashCode()
        result = 31 * result + de.hashCode()
        result = 31 * result + fr.hashCode()
        result = 31 * result + pl.hashCode()
        result = 31 * result + es.hashCode()
        result = 31 * result + it.hashCode()
        result = 31 * result + pt.hashCode()
        result = 31 * result + ru.hashCode()
        result = 31 * result + zh.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealmTagSet(id='$id', name='$name', en='$en', de='$de', fr='$fr', pl='$pl', es='$es', it='$it', pt='$pt', ru='$ru', zh='$zh')"
    }
}
