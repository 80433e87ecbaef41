/*
 * Converts a stored RealmTag into a TagPair, copying id and name and passing each nested set
 * through the injected set mapper; the mapping context is unused.
 */
package com.bradevik.android.data.tags

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class TagFromRealmMapper(
        private val tagSetFromRealmMapper: TagSetFromRealmMapper
) : Mapper<RealmTag, TagPair> {

    override fun map(from: RealmTag, context: MappingContext?) =
            TagPair(
                    from.id,
                    from.name,
                    tagSetFromRealmMapper.map(from.tagFirst),
                    tagSetFromRealmMapper.map(from.tagSecond)
            )
}
