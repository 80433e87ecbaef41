/*
 * Copies a TagSet field by field into a new RealmTagSet for storage, without using the mapping
 * context.
 */
package com.bradevik.android.data.tags

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class TagSetToRealmMapper : Mapper<TagSet, RealmTagSet> {

    /**
     * Named arguments pair each field by name; a new language field needs a line here too.
     */
    override fun map(from: TagSet, context: MappingContext?): RealmTagSet =
            RealmTagSet(
                    id = from.id,
                    name = from.name,
                    en = from.en,
                    de = from.de,
                    fr = from.fr,
                    pl = from.pl,
                    es = from.es,
                    it = from.it,
                    pt = from.pt,
                    ru = from.ru,
                    zh = from.zh
            )
}
