/*
 * Converts a possibly null RealmTagSet into a TagSet by copying all eleven fields in order.
 */
package com.bradevik.android.data.tags

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class TagSetFromRealmMapper : Mapper<RealmTagSet?, TagSet> {
    override fun map(from: RealmTagSet? , context: MappingContext?): TagSet {
        // A null input yields TagSet() built from its defaults instead of failing. The arguments
        // are positional, so their order must match the TagSet constructor.
        return from?.let {
            TagSet(it.id,
                it.name,
                it.en,
                it.de,
                it.fr,
                it.pl,
                it.es,
                it.it,
                it.pt,
                it.ru,
                it.zh)
        }?: TagSet()
    }
}
